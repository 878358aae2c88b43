package app.rating.prompt

import app.data.RestaurantOrderDataRepository

class OrderFetcher(
    private val restaurantOrderRepository: RestaurantOrderDataRepository
) {
    /**
     * Reads the order with this id straight from the restaurant order repository.
     */
    suspend fun fetchOrder(id: Int) = restaurantOrderRepository.getOrder(id)
}
