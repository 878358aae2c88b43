/*
 * Static provider of a GroceryAisleDetailsUseCase, built by DeepLinkModule.INSTANCE from the same
 * GroceryExposureApiRepository input as the grocery click tracker.
 */
package app.di.modules;

import exposure.repository.GroceryExposureApiRepository;
import exposure.usecase.GroceryAisleDetailsUseCase;

public abstract class DeepLinkModule_ProvideGroceryImpressionTrackerFactory implements dagger.internal.Factory {
    /**
     * Throws NullPointerException if the module method returns null.
     */
    public static GroceryAisleDetailsUseCase provideGroceryImpressionTracker(GroceryExposureApiRepository groceryExposureApiRepository) {
        // Delegates to provideGroceryImpressionTracker.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideGroceryImpressionTracker(groceryExposureApiRepository));
    }
}
