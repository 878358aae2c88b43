package app.di.modules;

import exposure.repository.GroceryExposureApiRepository;
import exposure.usecase.GroceryProductDetailUseCase;

public abstract class ExposureStoreModule implements Hj.d {
    public static GroceryProductDetailUseCase provideExposureStore(GroceryExposureApiRepository groceryExposureApiRepository) {
        // Delegates to provideGroceryClickTracker. The result must be a
        // GroceryProductDetailUseCase or the cast throws.
        GroceryProductDetailUseCase provideGroceryClickTracker = (GroceryProductDetailUseCase) Hj.c.c(DeepLinkModule.INSTANCE.provideGroceryClickTracker(groceryExposureApiRepository));
        return provideGroceryClickTracker;
    }
}
