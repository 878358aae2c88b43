package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.ProductPreferredSectionUseCase;

public abstract class ExposureLoaderModule implements dagger.internal.Factory {
    public static ProductPreferredSectionUseCase provideExposureLoader(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureDismissTracker. The result must be a
        // ProductPreferredSectionUseCase or the cast throws.
        ProductPreferredSectionUseCase provideExposureDismissTracker = (ProductPreferredSectionUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureDismissTracker(exposureApiRepository));
        return provideExposureDismissTracker;
    }
}
