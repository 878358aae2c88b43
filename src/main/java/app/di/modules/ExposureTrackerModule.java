package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.IdentifierPreferredSectionUseCase;

public abstract class ExposureTrackerModule implements Hj.d {
    public static IdentifierPreferredSectionUseCase provideExposureTracker(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureScrollTracker. The result must be an
        // IdentifierPreferredSectionUseCase or the cast throws.
        IdentifierPreferredSectionUseCase provideExposureScrollTracker = (IdentifierPreferredSectionUseCase) Hj.c.c(DeepLinkModule.INSTANCE.provideExposureScrollTracker(exposureApiRepository));
        return provideExposureScrollTracker;
    }
}
