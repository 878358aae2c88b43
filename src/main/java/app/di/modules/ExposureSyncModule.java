package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.CategoryPreferredSectionUseCase;

public abstract class ExposureSyncModule implements dagger.internal.Factory {
    public static CategoryPreferredSectionUseCase provideExposureSync(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureClickTracker. The result must be a
        // CategoryPreferredSectionUseCase or the cast throws.
        CategoryPreferredSectionUseCase provideExposureClickTracker = (CategoryPreferredSectionUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureClickTracker(exposureApiRepository));
        return provideExposureClickTracker;
    }
}
