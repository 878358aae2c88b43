package app.communication

import com.galvevo.domain.model.order.message.CustomerCommunicationMessageDTO

/**
 * The customer communication message an order screen shows as a banner; null when the order has
 * none. Screens start from an empty item until their flow emits.
 */
data class CommunicationItem(
    val customerMessage: CustomerCommunicationMessageDTO? = null,
)
