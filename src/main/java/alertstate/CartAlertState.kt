package alertstate

/**
 * What the cart sheet's bottom banner shows: an optional message from the cart (why checkout is
 * unavailable, or the server's checkout message) and the checkout action's label. The banner's tap
 * starts checkout only while [actionEnabled] is true.
 */
data class CartAlertState(
    val message: String? = null,
    val actionText: String? = null,
    val actionEnabled: Boolean = false,
    val dismissed: Boolean = false,
) {
    fun isActionEnabled(): Boolean = actionEnabled
}

/**
 * Events the cart banner sends back to its view model.
 */
sealed class CartAlertEvent {
    /** The user closed the banner's message. */
    object Dismissed : CartAlertEvent()
}
