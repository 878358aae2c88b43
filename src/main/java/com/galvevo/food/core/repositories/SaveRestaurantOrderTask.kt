/*
 * Saves one restaurant order through the repository's save use case; invoke suspends, so it must
 * be called from a coroutine.
 */
package com.galvevo.food.core.repositories

import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO

internal class SaveRestaurantOrderTask(
    private val repository: RestaurantCartRepository,
    private val order: RestaurantOrderDTO
) {

    suspend fun invoke() {
        repository.saveRestaurantOrderUseCase.saveOrders(order)
    }
}
