/*
 * Logs a Google Pay token-generated event carrying only its vertical; when the vertical is null,
 * the bundle is sent empty.
 */
package analytics3

import analytics.payment.GooglePayEvent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class VerticalEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    suspend fun logVerticalEvent(event: GooglePayEvent.TokenGenerated) {
        val bundle = Bundle().apply {
            event.vertical?.let { vertical ->
                putString("vertical", vertical)
            }
        }
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }
}
