package app.extensions

import com.galvevo.domain.model.order.message.TrackingMessageDTO

// The values returned below are drawable resource ids.
fun TrackingMessageDTO.getIconResForOrder(orderType: String): Int = when {
    // GROC orders use their own icon set; every other order type shares the second set, and
    // unknown message types fall to each set's else branch.
    orderType.equals("GROC", ignoreCase = true) -> when (this.type) {
        "waiter-close-by", "food-arrival",
        "food-arrived", "food-on-the-way",
        "food-collected", "waiter-arrived" -> 2131231324

        "food-delivery", "food-delivered" ->
            2131231325

        else -> 2131231326
    }

    else -> when (this.type) {
        "food-arrived", "waiter-arrived" ->
            2131231128

        "food-delivered" -> 2131231122

        "waiter-close-by", "food-on-the-way",
        "food-collected" -> 2131231130

        else -> 2131231015
    }
}

fun TrackingMessageDTO.getDefaultIcon(): Int = 2131231078

/**
 * Unlike the order icon, this depends only on the message type, so the same status gets the same
 * icon for every order type.
 */
fun TrackingMessageDTO.getStatusIcon(): Int = when (this.type) {
    "food-delivery", "food-delivered" ->
        2131231045

    "food-arrival", "food-arrived", "waiter-arrived" -> 2131231168

    "food-collection", "food-collected" -> 2131231301

    else -> 2131231316
}
