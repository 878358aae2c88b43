/*
 * Static provider of an IdentifierPreferredSectionUseCase, which DeepLinkModule.INSTANCE creates
 * from the given ExposureApiRepository.
 */
package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.IdentifierPreferredSectionUseCase;

public abstract class DeepLinkModule_ProvideExposureScrollTrackerFactory implements dagger.internal.Factory {
    /**
     * Nothing is cached here, so each call reaches the module method, and a null result throws
     * NullPointerException.
     */
    public static IdentifierPreferredSectionUseCase provideExposureScrollTracker(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureScrollTracker.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureScrollTracker(exposureApiRepository));
    }
}
