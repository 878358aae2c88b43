/*
 * Dagger module that supplies a RestaurantCartSessionCleaner built around the injected
 * RestaurantCartSessionRepository.
 */
package restaurant.cart

import app.restaurant.cart.RestaurantCartSessionCleaner
import dagger.Module
import dagger.Provides
import cartsession.RestaurantCartSessionRepository

/**
 * Dagger module for restaurant specific cart bindings and dependencies.
 */
@Module
object RestaurantCartModule {

    /**
     * No scope annotation, so Dagger builds a fresh cleaner for every injection.
     */
    @Provides
    fun createCartSession(
        restaurantCartSessionRepository: RestaurantCartSessionRepository,
    ): RestaurantCartSessionCleaner = RestaurantCartSessionCleaner(restaurantCartSessionRepository)
}
