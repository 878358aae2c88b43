/*
 * Static provider of a DepartmentPreferredSectionUseCase, made by DeepLinkModule.INSTANCE from the
 * ExposureApiRepository the caller supplies.
 */
package app.di.modules;

import exposure.repository.ExposureApiRepository;
import exposure.usecase.DepartmentPreferredSectionUseCase;

public abstract class DeepLinkModule_ProvideExposureViewTrackerFactory implements dagger.internal.Factory {
    /**
     * A null from the module method ends in NullPointerException rather than a null dependency.
     */
    public static DepartmentPreferredSectionUseCase provideExposureViewTracker(ExposureApiRepository exposureApiRepository) {
        // Delegates to provideExposureViewTracker.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureViewTracker(exposureApiRepository));
    }
}
