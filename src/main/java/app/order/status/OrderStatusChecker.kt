/*
 * Sorts order status strings into groups by exact, case-sensitive string match, and every
 * predicate returns false for null or for any string it does not list. Groups overlap:
 * "restaurant_auto_rejected" counts as both auto-rejected and restaurant-rejected, and
 * "delivered", "failed_collection" and "restaurant_accepted" count both as active delivery and
 * under their single-value checks. isUnknownStatus combines seven group checks, but not the four
 * single-value ones, so a status matched only by one of those is still reported as unknown.
 */
package app.order.status

object OrderStatusChecker {

    /**
     * Private, and used only by isUnknownStatus to exclude statuses still before confirmation.
     */
    private fun isPendingConfirmation(restaurantOrderStatus: String?): Boolean {
        when (restaurantOrderStatus) {
            "user_confirmed_details",
            "failed_validation",
            "failed_confirmation",
            "initiated" -> return true
            else -> return false
        }
    }

    fun isAwaitingUserAction(restaurantOrderStatus: String?): Boolean {
        when (restaurantOrderStatus) {
            "user_confirmed_payment",
            "awaiting_feedback" -> return true
            else -> return false
        }
    }

    fun isCancelledOrAbandoned(restaurantOrderStatus: String?): Boolean {
        when (restaurantOrderStatus) {
            "cancelled",
            "abandoned" -> return true
            else -> return false
        }
    }

    fun isFailedDelivery(restaurantOrderStatus: String?): Boolean {
        when (restaurantOrderStatus) {
            "failed_delivery",
            "failed_delivery_injection" -> return true
            else -> return false
        }
    }

    fun isAutoRejected(restaurantOrderStatus: String?): Boolean {
        when (restaurantOrderStatus) {
            "restaurant_auto_rejected",
            "system_auto_rejected" -> return true
            else -> return false
        }
    }

    fun isRestaurantRejected(restaurantOrderStatus: String?): Boolean {
        // Unlike the other checks this when has no else branch; an unmatched status falls through
        // to the return below.
        when(restaurantOrderStatus) {
            "restaurant_rejected",
            "restaurant_auto_rejected",
            "failed_restaurant_injection" -> return true
        }
        return false
    }

    fun isDelivered(restaurantOrderStatus: String?): Boolean = restaurantOrderStatus == "delivered"
    /**
     * "overnight" appears in no group, so isUnknownStatus also returns true for it.
     */
    fun isOvernight(restaurantOrderStatus: String?): Boolean = restaurantOrderStatus == "overnight"
    fun isRestaurantAccepted(restaurantOrderStatus: String?): Boolean = restaurantOrderStatus == "restaurant_accepted"
    fun isFailedCollection(restaurantOrderStatus: String?): Boolean = restaurantOrderStatus == "failed_collection"

    /**
     * A status list used to treat an order as in progress or tracked; it also includes terminal
     * values such as "delivered", "failed" and "failed_collection".
     */
    fun isActiveDeliveryStatus(restaurantOrderStatus: String?): Boolean {
        when (restaurantOrderStatus) {
            "delivery_instruction_received",
            "awaiting_driver_collection",
            "courier_collection_delay",
            "restaurant_delay",
            "courier_capacity_delay",
            "en_route_to_collection",
            "picking_instruction_received",
            "picking_in_progress",
            "food_ready_for_collection",
            "driver_delayed_en_route_to_customer",
            "en_route",
            "nearby",
            "en_route_to_delivery",
            "arrived_delivery",
            "delivered",
            "failed_collection",
            "restaurant_prep_time_delay",
            "collected",
            "failed",
            "tracking",
            "at_store",
            "at_restaurant",
            "doorbell",
            "doorbell_delivery",
            "restaurant_accepted", -> return true
            else -> return false
        }
    }

    // True when the status belongs to none of the known status groups
    fun isUnknownStatus(restaurantOrderStatus: String?): Boolean {
        // Worked cases: null matches nothing, so the result is true; "delivered" matches
        // isActiveDeliveryStatus, so the result is false; "overnight" matches none of the seven,
        // so the result is true.
        return !(isPendingConfirmation(restaurantOrderStatus)
            || isAwaitingUserAction(restaurantOrderStatus)
            || isCancelledOrAbandoned(restaurantOrderStatus)
            || isFailedDelivery(restaurantOrderStatus)
            || isAutoRejected(restaurantOrderStatus)
            || isRestaurantRejected(restaurantOrderStatus)
            || isActiveDeliveryStatus(restaurantOrderStatus))
    }
}
