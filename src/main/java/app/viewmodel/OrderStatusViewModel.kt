package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import app.communication.CommunicationItem
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.order.latestCustomerCommunicationMessage
import com.galvevo.food.core.repositories.GroceryOrderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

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

    /**
     * The order's latest customer communication message, following the repository's copy of the
     * order while it is stored there.
     */
    val orderStateFlow: Flow<CommunicationItem>
        get() {
            val orderId = savedStateHandle.get<Int>("order_id") ?: return flowOf(CommunicationItem())
            val orderLiveData = groceryOrderRepository.getOrders()[orderId]
                ?: return flowOf(CommunicationItem(getCurrentGroceryOrder().latestCustomerCommunicationMessage))
            return orderLiveData.asFlow().map { CommunicationItem(it.latestCustomerCommunicationMessage) }
        }

    fun getCurrentGroceryOrder(): GroceryOrderDTO? {
        val orderId = savedStateHandle.get<Int>("order_id") ?: return null
        return groceryOrderRepository.getOrders()[orderId]?.value
            ?: groceryOrderRepository.getOrderById(orderId)
    }
}
