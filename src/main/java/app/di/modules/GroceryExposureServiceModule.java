package app.di.modules;

import com.galvevo.domain.api.grocery.GroceryExposureApiInterface;

import exposure.repository.GroceryExposureApiRepository;

public abstract class GroceryExposureServiceModule implements dagger.internal.Factory {
    public static GroceryExposureApiRepository provideGroceryExposureService(GroceryExposureApiInterface groceryExposureApiInterface) {
        // Builds the grocery repository from the grocery API interface. The result must be a
        // GroceryExposureApiRepository or the cast throws.
        GroceryExposureApiRepository provideGroceryExposureApiRepository = (GroceryExposureApiRepository) dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideGroceryExposureApiRepository(groceryExposureApiInterface));
        return provideGroceryExposureApiRepository;
    }
}
