/*
 * Hands an order's rating status, which may be null, directly to the repository without further
 * checks.
 */
package app.rating.prompt

import app.data.RestaurantOrderDataRepository

class RatingStatusUpdater(
    private val restaurantOrderRepository: RestaurantOrderDataRepository
) {
    suspend fun updateRatingStatus(id: Int, rated: Boolean?) = restaurantOrderRepository.updateRatingStatus(id, rated)
}
