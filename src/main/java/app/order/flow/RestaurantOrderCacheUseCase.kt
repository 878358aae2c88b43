package app.order.flow

import app.data.RestaurantOrderDataRepository

/**
 * Gives access to the locally cached restaurant orders held by the data repository.
 */
class RestaurantOrderCacheUseCase(
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository
)
