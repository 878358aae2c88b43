/*
 * Passes each event straight to a logger that is built once from the given FirebaseAnalytics
 * instance, leaving the event unchanged.
 */
package app.analytics5

import analytics.AnalyticsEventLogger
import com.google.firebase.analytics.FirebaseAnalytics
import analytics13.AnalyticsEvent

class EventTracker(private val firebaseAnalytics: FirebaseAnalytics) {
    private val eventDelegate = AnalyticsEventLogger(firebaseAnalytics)

    fun logEvent(event: AnalyticsEvent) {
        eventDelegate.trackEvent(event)
    }
}
