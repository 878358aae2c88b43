/*
 * Logs a Google Pay continue tap with its vertical as a string and its order id as an int, each
 * only when non-null; if both are null, an empty bundle is logged.
 */
package analytics3

import analytics.payment.GooglePayEvent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class OrderCountEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    suspend fun logOrderCountEvent(event: GooglePayEvent.TapContinue) {
        val bundle = Bundle().apply {
            event.vertical?.let { vertical ->
                putString("vertical", vertical)
            }

            event.orderId?.let { orderId ->
                putInt("order_id", orderId)
            }
        }
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }
}
