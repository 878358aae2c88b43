/*
 * Middle link of the grocery chain, where the GroceryExposureApiInterface from
 * DeepLinkModule_ProvideGroceryExposureApiFactory becomes the GroceryExposureApiRepository that
 * the grocery tracker factories take.
 */
package app.di.modules;

import com.galvevo.domain.api.grocery.GroceryExposureApiInterface;

import exposure.repository.GroceryExposureApiRepository;

public abstract class DeepLinkModule_ProvideGroceryExposureApiRepositoryFactory implements dagger.internal.Factory {
    /**
     * A null result from DeepLinkModule throws NullPointerException.
     */
    public static GroceryExposureApiRepository provideGroceryExposureApiRepository(GroceryExposureApiInterface groceryExposureApiInterface) {
        // Builds the grocery repository from the grocery API interface.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideGroceryExposureApiRepository(groceryExposureApiInterface));
    }
}
