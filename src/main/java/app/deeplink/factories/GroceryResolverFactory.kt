package app.deeplink.factories

import kotlinx.coroutines.CoroutineDispatcher
import address.domain.SessionAddressFactory
import com.galvevo.domain.model.CoroutineDispatchers
import com.galvevo.food.core.router.deeplink.modules.resolvers.GroceryAisleDeepLinkResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.GroceryBannerResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.GroceryPDPResolver
import deeplink2.DeeplinkResolver
import exposure.usecase.GroceryAisleDetailsUseCase
import exposure.usecase.GroceryProductDetailUseCase

/**
 * Factory for creating grocery resolver instances.
 * 
 * This factory encapsulates the creation logic for different types of grocery deeplink resolvers
 * including PDP, aisle, and banner resolvers.
 */
object GroceryResolverFactory {

    /**
     * Creates the grocery banner deep link resolver.
     */
    fun createGroceryBannerResolver(getAddressSessionUseCase: SessionAddressFactory, ioDispatcher: CoroutineDispatcher): DeeplinkResolver {
        // The banner resolver takes a single CoroutineDispatcher directly, while the PDP and aisle
        // resolvers take the whole CoroutineDispatchers bundle.
        return GroceryBannerResolver(getAddressSessionUseCase, ioDispatcher)
    }

    /**
     * Creates the grocery product deep link resolver.
     */
    fun createGroceryPdpResolver(getAddressSessionUseCase: SessionAddressFactory, getGroceryProductDetailUseCase: GroceryProductDetailUseCase,
                               coroutineDispatchers: CoroutineDispatchers): DeeplinkResolver {
        // Arguments are passed positionally in constructor order. Each has a distinct type, so a
        // reordered constructor fails to compile here.
        return GroceryPDPResolver(getAddressSessionUseCase, getGroceryProductDetailUseCase, coroutineDispatchers)
    }

    /**
     * Creates the grocery aisle deep link resolver.
     */
    fun createGroceryAisleResolver(getAddressSessionUseCase: SessionAddressFactory, getGroceryAisleDetailsUseCase: GroceryAisleDetailsUseCase,
                                   coroutineDispatchers: CoroutineDispatchers): DeeplinkResolver {
        // This has the same shape as the PDP resolver, with the aisle details use case in place of
        // the product detail one.
        return GroceryAisleDeepLinkResolver(getAddressSessionUseCase, getGroceryAisleDetailsUseCase, coroutineDispatchers)
    }
}
