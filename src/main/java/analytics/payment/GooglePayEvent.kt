/*
 * Analytics events for the Google Pay flow, each a data class with a nullable vertical and a fixed
 * event name.
 */
package analytics.payment

sealed class GooglePayEvent {

    data class TapContinue(
        val vertical: String? = null,
        val orderId: Int? = null
    ) : GooglePayEvent() {
        val eventName: String = "tap_continue_with_google_pay"
    }

    data class TokenGenerated(
        val vertical: String?,
    ) : GooglePayEvent() {
        val eventName: String = "gpay_token_generated"
    }

    companion object
}
