package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.CampaignPreferredSectionUseCase;

public abstract class ExposureMapperModule implements dagger.internal.Factory {
    public static CampaignPreferredSectionUseCase provideExposureMapper(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureImpressionTracker. The result must be a
        // CampaignPreferredSectionUseCase or the cast throws.
        CampaignPreferredSectionUseCase provideExposureImpressionTracker = (CampaignPreferredSectionUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureImpressionTracker(exposureApiRepository));
        return provideExposureImpressionTracker;
    }
}
