/*
 * Static provider of a GroceryProductDetailUseCase that takes the GroceryExposureApiRepository,
 * the grocery counterpart of the exposure repository chain, and hands it to DeepLinkModule.
 */
package app.di.modules;

import exposure.repository.GroceryExposureApiRepository;
import exposure.usecase.GroceryProductDetailUseCase;

public abstract class DeepLinkModule_ProvideGroceryClickTrackerFactory implements dagger.internal.Factory {
    /**
     * A null module result throws NullPointerException.
     */
    public static GroceryProductDetailUseCase provideGroceryClickTracker(GroceryExposureApiRepository groceryExposureApiRepository) {
        // Delegates to provideGroceryClickTracker.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideGroceryClickTracker(groceryExposureApiRepository));
    }
}
