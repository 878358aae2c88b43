package analytics.events2

import android.os.Bundle
import app.payments.events.ViewAddCardScreenEvent
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs analytics event with parameters: source, type and vertical
 * of type [ViewAddCardScreenEvent]
 *
 * @param analytics instance of [FirebaseAnalytics]
 */
class SourceTypeVerticalEventLogger(private val analytics: FirebaseAnalytics) {

    fun logEvent(event: ViewAddCardScreenEvent) {
        val bundle = Bundle().apply {
            // A null field is left out of the bundle instead of being sent empty.
            event.getSource()?.let { source ->
                putString("source", source)
            }
            event.getType()?.let { type ->
                putString("type", type)
            }
            // event.provider is logged under the key "vertical".
            event.getProvider()?.let { vertical ->
                putString("vertical", vertical)
            }
        }
        analytics.logEvent(event.getName(), bundle)
    }
}
