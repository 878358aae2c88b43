package grocery

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO

/**
 * The grocery orders kept for the session. A save replaces the stored order with the same id;
 * clearing drops every stored order, as on logout.
 */
interface GroceryOrderDataRepository {

    suspend fun clearSession()

    suspend fun saveOrder(order: GroceryOrderDTO)
}
