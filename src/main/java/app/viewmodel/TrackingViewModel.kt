package app.viewmodel

import androidx.lifecycle.ViewModel
import app.communication.CommunicationItem
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.latestCustomerCommunicationMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Shared by the tracking screens of one order activity: holds the order's latest customer
 * communication message, which the fragments show as a banner.
 */
class TrackingViewModel : ViewModel() {

    private val orderState = MutableStateFlow(CommunicationItem())
    val orderStateFlow: StateFlow<CommunicationItem> = orderState.asStateFlow()

    fun updateOrder(order: OrderDTO?) {
        orderState.value = CommunicationItem(order.latestCustomerCommunicationMessage)
    }
}
