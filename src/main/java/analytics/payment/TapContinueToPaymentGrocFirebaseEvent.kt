/*
 * Grocery counterpart of the continue-to-payment event, with string order and store ids.
 */
package analytics.payment

data class TapContinueToPaymentGrocFirebaseEvent(
    val orderId: String?,
    val paymentType: String?,
    val storeId: String?,
    val provider: String?
) {
    val eventName: String = "tap_continue_to_payment_groc"

    companion object
}
