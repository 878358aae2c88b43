package grocery

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO

/**
 * Keeps the grocery orders the app has seen for this session, with the active-order count and
 * order list derived from them.
 */
interface GroceryOrderDataRepository {

    /** Stores [order], replacing an earlier copy with the same id. */
    suspend fun saveOrder(order: GroceryOrderDTO)

    /** Forgets every stored order, as on logout. */
    suspend fun clearSession()

    suspend fun clearOrders() = clearSession()
}
