/*
 * Static provider of a ProductPreferredSectionUseCase, which DeepLinkModule builds from the
 * ExposureApiRepository passed in.
 */
package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.ProductPreferredSectionUseCase;

public abstract class DeepLinkModule_ProvideExposureDismissTrackerFactory implements dagger.internal.Factory {
    /**
     * The repository goes through unchanged, and a null result from the module throws
     * NullPointerException.
     */
    public static ProductPreferredSectionUseCase provideExposureDismissTracker(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureDismissTracker.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureDismissTracker(exposureApiRepository));
    }
}
