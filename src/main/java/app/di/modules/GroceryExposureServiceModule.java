package app.di.modules;

import com.galvevo.domain.api.grocery.GroceryExposureApiInterface;

import exposure.repository.GroceryExposureApiRepository;

public abstract class GroceryExposureServiceModule implements Hj.d {
    public static GroceryExposureApiRepository provideGroceryExposureService(GroceryExposureApiInterface groceryExposureApiInterface) {
        // Builds the grocery repository from the grocery API interface. The result must be a
        // GroceryExposureApiRepository or the cast throws.
        GroceryExposureApiRepository provideGroceryExposureApiRepository = (GroceryExposureApiRepository) Hj.c.c(DeepLinkModule.INSTANCE.provideGroceryExposureApiRepository(groceryExposureApiInterface));
        return provideGroceryExposureApiRepository;
    }
}
