package app.data

import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import kotlinx.coroutines.flow.Flow

/**
 * The restaurant orders kept on the device. The stream variants keep emitting as the stored orders
 * change; the get variants give one reading. Each emission is a loading state, the orders, or an
 * error.
 */
interface RestaurantOrderDataRepository {

    fun streamActiveOrders(): Flow<Any?>

    fun getActiveOrders(): Flow<Any?>

    fun streamOrders(): Flow<Any?>

    fun streamOrder(orderId: Int): Flow<Any?>

    fun getOrder(orderId: Int): Flow<Any?>

    fun getOrders(): Flow<Any?>

    fun getOrderWithLocalState(orderId: Int): Flow<Any?>

    suspend fun saveOrders(order: Array<RestaurantOrderDTO>, orderRatingDismissed: Boolean?)

    suspend fun clearOrders()

    suspend fun deleteOrder(orderId: Int)

    suspend fun updateOrderRatingDismissed(orderId: Int, orderRatingDismissed: Boolean?)
}
