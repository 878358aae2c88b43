package analytics.events2

import android.os.Bundle
import app.payments.events.RemoveCardEvent
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs analytics event with parameters: source, vertical
 * and provider of type [RemoveCardEvent]
 *
 * @param analytics instance of [FirebaseAnalytics]
 */
class SourceVerticalProviderEventLogger(private val analytics: FirebaseAnalytics) {

    fun logEvent(event: RemoveCardEvent) {
        val bundle = Bundle().apply {
            // A null field is left out of the bundle, so the event may carry fewer than three
            // parameters.
            event.getSource()?.let { source ->
                putString("source", source)
            }
            // event.category is logged under the key "vertical".
            event.getCategory()?.let { verticals ->
                putString("vertical", verticals)
            }
            event.getProvider()?.let { provider ->
                putString("provider", provider)
            }
        }
        analytics.logEvent(event.getName(), bundle)
    }
}
