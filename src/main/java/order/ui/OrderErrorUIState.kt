package order.ui

import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.latestCustomerCommunicationMessage
import com.galvevo.domain.model.order.error.OrderErrorDTO
import com.galvevo.domain.model.order.message.CustomerCommunicationMessageDTO
import com.galvevo.domain.model.order.refund.RefundInfoDTO

/**
 * The current state of the order error UI
 */
data class OrderErrorUIState(
    val timestamp: Long = 0,
    val order: OrderDTO? = null,             // The current order
    val orderError: OrderErrorDTO? = null,   // The order error
    val refundInfo: RefundInfoDTO? = null,   // The refund info
    val orderType: String? = null,           // The corresponding order type identifier of [order]
    val isOrderReversable: Boolean = false,  // If the order is reversable
    val lastDismissedCustomerCommunication: String? = null, // The last dismissed customer communication

    val dialogTitle: String? = null,
    val dialogMessage: String? = null,
) {
    /**
     * Retrieve any new customer communication messages from the current order
     * That have not yet been dismissed.
     */
    fun getNewCustomerCommunicationMessage(): CustomerCommunicationMessageDTO? {

        // Null without an order or message, which always makes the result null.
        val latestCustomerMessage = order?.latestCustomerCommunicationMessage
        // Dismissal is matched by isoTime only: a latest message with the dismissed isoTime stays
        // hidden, and any other isoTime shows.
        return if (lastDismissedCustomerCommunication != latestCustomerMessage?.isoTime) {
            latestCustomerMessage
        } else {
            null
        }
    }
}
