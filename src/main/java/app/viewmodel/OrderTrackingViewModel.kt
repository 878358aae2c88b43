/*
 * Holds the order-tracking screen state in one StateFlow of OrderErrorUIState, and the getters
 * read the latest value from it. Each method that changes state copies it and stamps it with
 * clockService.now(). updateOrder works out the error, refund info and whether the order can be
 * reversed from the order's concrete type. The customer-message methods read the pending message
 * from the state itself. loadActiveOrders is separate: it fetches the repository's first emission
 * of active orders on IO and returns it on the main thread.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extensions.toRefundInfo
import clock.ClockService
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.error
import com.galvevo.domain.model.order.isCancelled
import com.galvevo.domain.model.order.isFailedCollection
import com.galvevo.domain.model.order.isFailedDelivery
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.orderError
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import order.ui.OrderErrorUIState

class OrderTrackingViewModel(
    private val clockService: ClockService,
) : ViewModel() {

    /**
     * Only this class writes to the backing flow; observers get the read-only `state` view.
     */
    private val mutableState: MutableStateFlow<OrderErrorUIState> =
        MutableStateFlow(OrderErrorUIState())
    val state: StateFlow<OrderErrorUIState> = mutableState

    /**
     * These getters read state.value each time they are called, so they always reflect the latest
     * update rather than a snapshot.
     */
    val order get() = state.value.order
    val orderError get() = state.value.orderError
    val refundInfo get() = state.value.refundInfo
    val isEditable get() = state.value.isOrderReversable

    fun loadActiveOrders(
        onResult: (orders: List<RestaurantOrderDTO>) -> Unit
    ): Job {
        // The returned Job lets the caller cancel the load, and viewModelScope cancels it when the
        // ViewModel is cleared.
        return viewModelScope.launch(Dispatchers.IO) {

            // Load repo
            val repo = RestaurantOrdersRepository.instance

            // Load active orders
            val flow = repo.getActiveOrders()

            // Await first
            val result = flow.first()

            // Switch to main context
            withContext(Dispatchers.Main) {
                // first() collects only the first emission, then stops collecting. A null result
                // becomes an empty list, so the callback never receives null.
                onResult.invoke(result ?: emptyList())
            }
        }
    }

    fun updateCustomerMessage() {
        // The message is derived from the current state; when it is null, nothing new is pending
        // and the state is left untouched.
        val currentMessage = state.value.getNewCustomerCommunicationMessage()
        if (currentMessage != null) {
            // update applies the copy atomically against the current value, retrying if another
            // update lands in between.
            mutableState.update {
                it.copy(
                    timestamp = clockService.now(),
                    dialogTitle = currentMessage.title,
                    dialogMessage = currentMessage.longMessage
                )
            }
        }
    }

    fun updateCustomerMessageTime() {
        // This records the message's isoTime as the last dismissed one, but it does not clear
        // dialogTitle or dialogMessage; that takes a separate call to clearCustomerMessage.
        val currentMessage = state.value.getNewCustomerCommunicationMessage()
        if (currentMessage != null) {
            mutableState.update {
                it.copy(
                    timestamp = clockService.now(),
                    lastDismissedCustomerCommunication = currentMessage.isoTime
                )
            }
        }
    }

    fun clearCustomerMessage() {
        // Clears the dialog fields unconditionally and keeps lastDismissedCustomerCommunication as
        // it was.
        mutableState.update {
            it.copy(
                timestamp = clockService.now(),
                dialogTitle = null,
                dialogMessage = null
            )
        }
    }

    fun updateOrder(order: OrderDTO) {
        // Only GroceryOrderDTO and RestaurantOrderDTO are handled; any other OrderDTO leaves the
        // state unchanged. Grocery orders are always marked reversible.
        if (order is GroceryOrderDTO) {
            mutableState.update {
                it.copy(
                    timestamp = clockService.now(),
                    order = order,
                    orderError = order.error,
                    refundInfo = order.toRefundInfo(),
                    isOrderReversable = true,
                )
            }
        } else if (order is RestaurantOrderDTO) {
            mutableState.update {
                it.copy(
                    timestamp = clockService.now(),
                    order = order,
                    orderError = order.orderError,
                    refundInfo = order.toRefundInfo(),
                    isOrderReversable = !order.isFailedDelivery && !order.isCancelled && !order.isFailedCollection,
                )
            }
        }
    }
}
