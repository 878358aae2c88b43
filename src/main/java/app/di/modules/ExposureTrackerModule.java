package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.IdentifierPreferredSectionUseCase;

public abstract class ExposureTrackerModule implements dagger.internal.Factory {
    public static IdentifierPreferredSectionUseCase provideExposureTracker(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureScrollTracker. The result must be an
        // IdentifierPreferredSectionUseCase or the cast throws.
        IdentifierPreferredSectionUseCase provideExposureScrollTracker = (IdentifierPreferredSectionUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureScrollTracker(exposureApiRepository));
        return provideExposureScrollTracker;
    }
}
