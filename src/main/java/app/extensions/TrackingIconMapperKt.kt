/*
 * Picks a drawable for an order-tracking message from its type string. One mapping chooses by
 * order type: "GROC" orders get the ic_tracking_pnp set and all others get the driver set. A
 * second mapping ignores order type. Unknown types fall back to a default icon in every mapping.
 */
package app.extensions

import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.food.R

// The values returned below are drawable resource ids.
fun TrackingMessageDTO.getIconResForOrder(orderType: String): Int = when {
    // "food-delivery" only matches here; for other order types it falls to ic_accepted.
    orderType.equals("GROC", ignoreCase = true) -> when (this.type) {
        "waiter-close-by", "food-arrival",
        "food-arrived", "food-on-the-way",
        "food-collected", "waiter-arrived" -> R.drawable.ic_tracking_pnp_collected

        "food-delivery", "food-delivered" ->
            R.drawable.ic_tracking_pnp_delivered

        else -> R.drawable.ic_tracking_pnp_order_accepted
    }

    else -> when (this.type) {
        "food-arrived", "waiter-arrived" ->
            R.drawable.ic_driver_arrived

        "food-delivered" -> R.drawable.ic_delivered

        "waiter-close-by", "food-on-the-way",
        "food-collected" -> R.drawable.ic_driver_en_route

        else -> R.drawable.ic_accepted
    }
}

fun TrackingMessageDTO.getDefaultIcon(): Int = R.drawable.ic_check_green

/**
 * Collection, arrival and delivery types map to icons; anything else shows the empty toggle.
 */
fun TrackingMessageDTO.getStatusIcon(): Int = when (this.type) {
    "food-delivery", "food-delivered" ->
        R.drawable.ic_bag_28

    "food-arrival", "food-arrived", "waiter-arrived" -> R.drawable.ic_home

    "food-collection", "food-collected" -> R.drawable.ic_status_food_collected

    else -> R.drawable.ic_toggle_empty
}
