/*
 * Logs add-location source events to Firebase Analytics by sending the shops-tab variant's source
 * string in a bundle under event.name.
 */
package analytics.events

import android.os.Bundle
import analytics.model.AddLocationEvent
import com.google.firebase.analytics.FirebaseAnalytics

class SourceEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    fun logSourceEvent(event: AddLocationEvent) {
        when (event) {
            is AddLocationEvent.ShopsTab -> {
                val bundle = Bundle().apply {
                    putString("source", event.source)
                }
                firebaseAnalytics.logEvent(event.name, bundle)
            }
        }
    }
}
