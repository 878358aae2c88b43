package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.ProductPreferredSectionUseCase;

public abstract class ExposureLoaderModule implements Hj.d {
    public static ProductPreferredSectionUseCase provideExposureLoader(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureDismissTracker. The result must be a
        // ProductPreferredSectionUseCase or the cast throws.
        ProductPreferredSectionUseCase provideExposureDismissTracker = (ProductPreferredSectionUseCase) Hj.c.c(DeepLinkModule.INSTANCE.provideExposureDismissTracker(exposureApiRepository));
        return provideExposureDismissTracker;
    }
}
