package app.data

import app.flow.Outcome
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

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

    suspend fun saveOrders(order: Array<RestaurantOrderDTO>, orderRatingDismissed: Boolean? = null)

    suspend fun clearOrders()

    suspend fun deleteOrder(orderId: Int)

    suspend fun updateOrderRatingDismissed(orderId: Int, orderRatingDismissed: Boolean?)

    /** The stored orders as they change, each emission an [Outcome] of the order list. */
    @Suppress("UNCHECKED_CAST")
    fun orderOutcomes(): Flow<Outcome<List<RestaurantOrderDTO>>> =
        streamOrders().map { it as Outcome<List<RestaurantOrderDTO>> }


    /** The active orders as they change, each emission an [Outcome] of the order list. */
    @Suppress("UNCHECKED_CAST")
    fun getRestaurantOrdersFlow(): Flow<Outcome<List<RestaurantOrderDTO>>> =
        streamActiveOrders().map { it as Outcome<List<RestaurantOrderDTO>> }

    fun observeOrders(): Flow<Outcome<List<RestaurantOrderDTO>>> = orderOutcomes()

    /** One stored order with its local state (the rating-dismissed flag), as it changes. */
    fun observeOrder(orderId: Int): Flow<Any?> = getOrderWithLocalState(orderId)

    suspend fun updateOrders(orders: Array<RestaurantOrderDTO>, dismissed: Boolean?) =
        saveOrders(orders, dismissed)

    /** Records whether the order's rating prompt was dealt with. */
    suspend fun updateRatingStatus(orderId: Int, rated: Boolean?) =
        updateOrderRatingDismissed(orderId, rated)
}

/** The stored orders as they change (an extension: the interface's getOrders() holds the JVM name). */
val RestaurantOrderDataRepository.orders: Flow<Outcome<List<RestaurantOrderDTO>>>
    get() = orderOutcomes()
