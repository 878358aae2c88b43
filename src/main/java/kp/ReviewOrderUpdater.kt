package kp

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Puts an order received on the grocery order review into the shared order cache. The cache is
 * LiveData, so the save runs on the main thread whatever the caller's context.
 */
class ReviewOrderUpdater {

    suspend fun update(order: GroceryOrderDTO) = withContext(Dispatchers.Main) {
        GroceryOrderRepository.getInstance().saveOrder(order)
    }
}
