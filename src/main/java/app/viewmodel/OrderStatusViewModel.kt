package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository

/**
 * Status of one grocery order, shared by the fragments of its activity. The order id comes from the
 * activity's "order_id" extra.
 */
class OrderStatusViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val groceryOrderRepository = GroceryOrderRepository.getInstance()

    val titleLiveData: MutableLiveData<String> = MutableLiveData()
    val statusLiveData: MutableLiveData<String> = MutableLiveData()

    fun getCurrentGroceryOrder(): GroceryOrderDTO? {
        val orderId = savedStateHandle.get<Int>("order_id") ?: return null
        return groceryOrderRepository.getOrders()[orderId]?.value
            ?: groceryOrderRepository.getOrderById(orderId)
    }
}
