package app.di.modules;

import exposure.repository.GroceryExposureApiRepository;
import exposure.usecase.GroceryProductDetailUseCase;

public abstract class ExposureStoreModule implements dagger.internal.Factory {
    public static GroceryProductDetailUseCase provideExposureStore(GroceryExposureApiRepository groceryExposureApiRepository) {
        // Delegates to provideGroceryClickTracker. The result must be a
        // GroceryProductDetailUseCase or the cast throws.
        GroceryProductDetailUseCase provideGroceryClickTracker = (GroceryProductDetailUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideGroceryClickTracker(groceryExposureApiRepository));
        return provideGroceryClickTracker;
    }
}
