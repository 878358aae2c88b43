package analytics.events2

import android.os.Bundle
import app.payments.events.ViewManageCardEvent
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs analytics event with parameter: source of type [ViewManageCardEvent]
 *
 * @param analytics instance of [FirebaseAnalytics]
 */
class SourceEventLogger(private val analytics: FirebaseAnalytics) {

    fun logEvent(event: ViewManageCardEvent) {
        val bundle = Bundle().apply {
            // source is put without a null check, unlike the loggers here that skip null fields.
            putString("source", event.getSource())
        }
        analytics.logEvent(event.getName(), bundle)
    }
}
