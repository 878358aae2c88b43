/*
 * Classifies order status strings into groups by exact, case-sensitive comparison with fixed
 * literals. Every check returns false for null except isOtherStatus, which returns true because
 * null fails all the checks it negates. Groups overlap: "restaurant_accepted" and "delivered"
 * satisfy isActiveTracking as well as their own checks, and "restaurant_auto_rejected" is both
 * restaurant-rejected and auto-rejected.
 */
package orderstatus

object OrderStatusChecks {
    fun isPaymentPending(orderStatus: String?): Boolean {
        return orderStatus?.let { status ->
            "awaiting_feedback" == status || "user_confirmed_payment" == status
        } ?: false
    }

    /**
     * "abandoned" is grouped with "cancelled".
     */
    fun isCancelled(orderStatus: String?): Boolean {
        return "cancelled" == orderStatus || "abandoned" == orderStatus
    }

    fun isDelivered(orderStatus: String?): Boolean {
        return "delivered" == orderStatus
    }

    fun isFailedCollection(orderStatus: String?): Boolean {
        return "failed_collection" == orderStatus
    }

    fun isFailedDelivery(orderStatus: String?): Boolean {
        // "failed_delivery_injection" also counts as a failed delivery.
        return "failed_delivery" == orderStatus || "failed_delivery_injection" == orderStatus
    }

    fun isRestaurantAccepted(orderStatus: String?): Boolean {
        return "restaurant_accepted" == orderStatus
    }

    fun isOvernight(orderStatus: String?): Boolean {
        return orderStatus == "overnight"
    }

    fun isEarlyStage(orderStatus: String?): Boolean {
        return orderStatus?.let { status ->
            when (status) {
                "initiated",
                "user_confirmed_details",
                "failed_confirmation",
                "failed_validation" -> true
                else -> false
            }
        } ?: false
    }

    fun isRestaurantRejected(orderStatus: String?): Boolean {
        return orderStatus?.let { status ->
            status == "restaurant_rejected" ||
            status == "restaurant_auto_rejected" ||
            status == "failed_restaurant_injection"
        } ?: false
    }

    /**
     * "system_auto_rejected" is auto-rejected but not restaurant-rejected, while
     * "failed_restaurant_injection" is the reverse.
     */
    fun isAutoRejected(orderStatus: String?): Boolean {
        return orderStatus?.let { status ->
            status == "restaurant_auto_rejected" || status == "system_auto_rejected"
        } ?: false
    }

    fun isActiveTracking(orderStatus: String?): Boolean {
        return orderStatus?.let { status ->
            when (status) {
                "collected", "en_route_to_delivery", "en_route", "en_route_to_collection",
                "awaiting_driver_collection", "driver_delayed_en_route_to_customer",
                "arrived_delivery", "at_store", "at_restaurant", "courier_collection_delay",
                "courier_capacity_delay", "restaurant_prep_time_delay", "restaurant_delay",
                "restaurant_accepted", "food_ready_for_collection", "picking_instruction_received",
                "picking_in_progress", "delivery_instruction_received", "tracking",
                "doorbell", "doorbell_delivery", "nearby", "delivered" -> true
                else -> false
            }
        } ?: false
    }

    /**
     * isDelivered, isFailedCollection, isRestaurantAccepted and isOvernight are not negated here;
     * "delivered" and "restaurant_accepted" are still excluded through isActiveTracking, but
     * "failed_collection" and "overnight" return true. Example: "overnight" gives true, "en_route"
     * gives false, and any unknown string gives true.
     */
    fun isOtherStatus(orderStatus: String?): Boolean {
        return !isEarlyStage(orderStatus) &&
               !isPaymentPending(orderStatus) &&
               !isCancelled(orderStatus) &&
               !isFailedDelivery(orderStatus) &&
               !isAutoRejected(orderStatus) &&
               !isRestaurantRejected(orderStatus) &&
               !isActiveTracking(orderStatus)
    }
}
