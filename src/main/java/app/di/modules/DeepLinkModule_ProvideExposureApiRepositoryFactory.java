/*
 * Turns the ExposureApiInterface, as DeepLinkModule_ProvideExposureApiFactory yields it, into the
 * ExposureApiRepository that the exposure use-case factories take.
 */
package app.di.modules;

import com.galvevo.domain.api.exposure.ExposureApiInterface;

import exposure.repository.ExposureApiRepository;

public abstract class DeepLinkModule_ProvideExposureApiRepositoryFactory implements dagger.internal.Factory {
    /**
     * checkNotNullFromProvides throws NullPointerException if the module returns null.
     */
    public static ExposureApiRepository provideExposureApiRepository(ExposureApiInterface exposureApiInterface) {
        // Delegates to provideExposureApiRepository.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureApiRepository(exposureApiInterface));
    }
}
