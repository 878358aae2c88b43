/*
 * Wraps a restaurant or grocery order so either can travel as one serializable value; the order
 * itself may be null.
 */
package app.voucher

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import java.io.Serializable

sealed interface OrderData : Serializable {
    data class Restaurant(val data: RestaurantOrderDTO?) : OrderData

    data class Grocery(val data: GroceryOrderDTO?) : OrderData
}
