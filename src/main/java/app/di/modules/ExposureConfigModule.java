package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.DepartmentPreferredSectionUseCase;

public abstract class ExposureConfigModule implements dagger.internal.Factory {
    public static DepartmentPreferredSectionUseCase provideExposureConfig(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureViewTracker. The result must be a
        // DepartmentPreferredSectionUseCase or the cast throws.
        DepartmentPreferredSectionUseCase provideExposureViewTracker = (DepartmentPreferredSectionUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureViewTracker(exposureApiRepository));
        return provideExposureViewTracker;
    }
}
