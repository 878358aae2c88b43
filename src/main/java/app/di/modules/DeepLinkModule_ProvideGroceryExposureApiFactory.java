/*
 * First link of the grocery chain, where ApiProvider becomes a GroceryExposureApiInterface that
 * the grocery repository factory then wraps.
 */
package app.di.modules;

import com.galvevo.domain.api.grocery.GroceryExposureApiInterface;

import app.api.ApiProvider;

public abstract class DeepLinkModule_ProvideGroceryExposureApiFactory implements dagger.internal.Factory {
    /**
     * Goes through the singleton DeepLinkModule.INSTANCE, and a null result throws
     * NullPointerException.
     */
    public static GroceryExposureApiInterface provideGroceryExposureApi(ApiProvider apiProvider) {
        // Returns DeepLinkModule's provideGroceryExposureApi result, built from the given
        // ApiProvider.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideGroceryExposureApi(apiProvider));
    }
}
