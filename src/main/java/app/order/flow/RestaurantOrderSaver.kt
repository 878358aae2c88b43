/*
 * Saves restaurant orders locally after dropping duplicates.
 */
package app.order.flow

import app.data.RestaurantOrderDataRepository
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO

class RestaurantOrderSaver(
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository
) {

    suspend fun saveOrders(vararg dtos: RestaurantOrderDTO) {
        // distinct compares the DTOs with equals.
        restaurantOrderDataRepository.saveOrders(dtos.distinct().toTypedArray())
    }
}
