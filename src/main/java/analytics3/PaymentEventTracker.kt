/*
 * Logs a back tap on the payment web view. It puts vertical, provider and payment type without
 * null checks, so these three keys are always present in the bundle.
 */
package analytics3

import analytics.payment.TapBackOnPaymentWebViewFirebaseEvent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class PaymentEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    fun logPaymentEvent(event: TapBackOnPaymentWebViewFirebaseEvent) {
        val bundle = Bundle().apply {
            putString("vertical", event.vertical)
            putString("provider", event.provider)
            putString("payment_type", event.paymentType)
        }
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }
}
