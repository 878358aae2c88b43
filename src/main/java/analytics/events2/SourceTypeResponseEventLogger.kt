package analytics.events2

import android.os.Bundle
import app.payments.events.AddCardEvent
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs analytics event with parameters: source, type and response code
 * of type [AddCardEvent]
 *
 * @param analytics instance of [FirebaseAnalytics]
 */
class SourceTypeResponseEventLogger(private val analytics: FirebaseAnalytics) {

    /**
     * All three parameters go into every bundle, with no null check; the response code is always
     * sent as an Int.
     */
    fun logEvent(event: AddCardEvent) {
        val bundle = Bundle().apply {
            putString("source", event.getSource())
            putString("type", event.getType())
            putInt("response_code", event.getResponseCode())
        }
        analytics.logEvent(event.getName(), bundle)
    }
}
