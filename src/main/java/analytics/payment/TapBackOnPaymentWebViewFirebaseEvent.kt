/*
 * Analytics event for backing out of the payment web view, under a fixed name.
 */
package analytics.payment

data class TapBackOnPaymentWebViewFirebaseEvent(
    val vertical: String,
    val provider: String,
    val paymentType: String
) {
    val eventName: String = "tap_back_payment_webview"

    companion object
}
