/*
 * Builds a CategoryPreferredSectionUseCase on top of the ExposureApiRepository by a static call
 * into DeepLinkModule's singleton INSTANCE.
 */
package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.CategoryPreferredSectionUseCase;

public abstract class DeepLinkModule_ProvideExposureClickTrackerFactory implements dagger.internal.Factory {
    /**
     * A null module result throws NullPointerException instead of being returned.
     */
    public static CategoryPreferredSectionUseCase provideExposureClickTracker(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureClickTracker.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureClickTracker(exposureApiRepository));
    }
}
