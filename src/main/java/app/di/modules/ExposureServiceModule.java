package app.di.modules;

import com.galvevo.domain.api.exposure.ExposureApiInterface;

import exposure.repository.ExposureApiRepository;

public abstract class ExposureServiceModule implements dagger.internal.Factory {
    public static ExposureApiRepository provideExposureService(ExposureApiInterface exposureApiInterface) {
        // The result of provideExposureApiRepository is cast to ExposureApiRepository. Any other
        // type fails with ClassCastException.
        ExposureApiRepository provideExposureApiRepository = (ExposureApiRepository) dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureApiRepository(exposureApiInterface));
        return provideExposureApiRepository;
    }
}
