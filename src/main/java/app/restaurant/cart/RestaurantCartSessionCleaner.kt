/*
 * Setting the session holder's value to null is the whole reset; nothing else is touched.
 */
package app.restaurant.cart

import cartsession.RestaurantCartSessionRepository

/**
 * Resets the restaurant cart session.
 */
class RestaurantCartSessionCleaner(
    private val repository: RestaurantCartSessionRepository
) {
    fun clearCart() {
        repository.getCartSession().value = null
    }
}
