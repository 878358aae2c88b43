/*
 * Static provider of a CampaignPreferredSectionUseCase, built by DeepLinkModule.INSTANCE from the
 * caller's ExposureApiRepository, the same input the other exposure tracker factories take.
 */
package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.CampaignPreferredSectionUseCase;

public abstract class DeepLinkModule_ProvideExposureImpressionTrackerFactory implements dagger.internal.Factory {
    /**
     * Throws NullPointerException when the module returns null.
     */
    public static CampaignPreferredSectionUseCase provideExposureImpressionTracker(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureImpressionTracker.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureImpressionTracker(exposureApiRepository));
    }
}
