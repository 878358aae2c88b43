/*
 * Sends each analytics event to Firebase Analytics under its event name.
 */
package app.analytics6

import event.AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsEventLogger(
    private val analytics: FirebaseAnalytics,
) {

    /**
     * Passing null as the parameter bundle logs the name with no parameters attached.
     */
    fun logEvent(event: AnalyticsEvent) =
        analytics.logEvent(event.eventName(), null)
}
