package app.di.modules;

import exposure.repository.GroceryExposureApiRepository;
import exposure.usecase.GroceryAisleDetailsUseCase;

public abstract class ExposureCacheModule implements dagger.internal.Factory {
    public static GroceryAisleDetailsUseCase provideExposureCache(GroceryExposureApiRepository groceryExposureApiRepository) {
        // Delegates to provideGroceryImpressionTracker. The result must be a
        // GroceryAisleDetailsUseCase or the cast throws.
        GroceryAisleDetailsUseCase provideGroceryImpressionTracker = (GroceryAisleDetailsUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideGroceryImpressionTracker(groceryExposureApiRepository));
        return provideGroceryImpressionTracker;
    }
}
