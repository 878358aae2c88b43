package app.deeplink.factories

import address.domain.SessionAddressFactory
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.router.deeplink.modules.resolvers.RestaurantDetailResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.RestaurantsBannerResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.RestaurantsGroupResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.RestaurantsHotDealsResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.RestaurantsItemMerchResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.RestaurantsPrimaryFiltersResolver
import deeplink2.DeeplinkResolver

/**
 * Factory for creating restaurant resolver instances.
 * 
 * This factory encapsulates the creation logic for different types of restaurant deeplink resolvers
 * including detail, banner, group, hot deals, item merchandising, and primary filters resolvers.
 */
object RestaurantResolverFactory {

    /**
     * Creates the restaurant detail deep link resolver.
     */
    fun createRestaurantDetailResolver(getAddressSessionUseCase: SessionAddressFactory,
                                       restaurantLandingRepository: RestaurantLandingRepository): DeeplinkResolver {
        // Every restaurant resolver takes the same two dependencies in the same order: the address
        // session first, then the landing repository. The two types differ, so a reordered
        // constructor fails to compile here.
        return RestaurantDetailResolver(getAddressSessionUseCase, restaurantLandingRepository)
    }

    /**
     * Creates the restaurants banner deep link resolver.
     */
    fun createRestaurantsBannerResolver(getAddressSessionUseCase: SessionAddressFactory,
                                         restaurantLandingRepository: RestaurantLandingRepository): DeeplinkResolver {
        // The banner, group, hot deals, item merch and primary filters resolvers differ only in
        // the class built. Their inputs are identical, so one repository instance can back all of
        // them.
        return RestaurantsBannerResolver(getAddressSessionUseCase, restaurantLandingRepository)
    }

    /**
     * Creates the restaurants group deep link resolver.
     */
    fun createRestaurantsGroupResolver(getAddressSessionUseCase: SessionAddressFactory,
                                        restaurantLandingRepository: RestaurantLandingRepository): DeeplinkResolver {
        return RestaurantsGroupResolver(getAddressSessionUseCase, restaurantLandingRepository)
    }

    /**
     * Creates the restaurants hot deals deep link resolver.
     */
    fun createRestaurantsHotDealsResolver(getAddressSessionUseCase: SessionAddressFactory,
                                           restaurantLandingRepository: RestaurantLandingRepository): DeeplinkResolver {
        return RestaurantsHotDealsResolver(getAddressSessionUseCase, restaurantLandingRepository)
    }

    /**
     * Creates the restaurants item merchandising deep link resolver.
     */
    fun createRestaurantsItemMerchResolver(getAddressSessionUseCase: SessionAddressFactory,
                                            restaurantLandingRepository: RestaurantLandingRepository): DeeplinkResolver {
        return RestaurantsItemMerchResolver(getAddressSessionUseCase, restaurantLandingRepository)
    }

    /**
     * Creates the restaurants primary filters deep link resolver.
     */
    fun createRestaurantsPrimaryFiltersResolver(getAddressSessionUseCase: SessionAddressFactory,
                                                 restaurantLandingRepository: RestaurantLandingRepository): DeeplinkResolver {
        // This builds a new instance on each call. The factory object holds no state of its own.
        return RestaurantsPrimaryFiltersResolver(getAddressSessionUseCase, restaurantLandingRepository)
    }
}
