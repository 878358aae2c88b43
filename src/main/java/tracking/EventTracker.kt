package tracking

import com.galvevo.food.MrDApp
import com.google.firebase.analytics.FirebaseAnalytics
import event.AnalyticsEvent

/**
 * Logs an [AnalyticsEvent] to Firebase under its name, with no parameters.
 */
class EventTracker(
    private val firebaseAnalytics: FirebaseAnalytics = MrDApp.getInstance().firebaseAnalytics
) {
    fun track(event: AnalyticsEvent) {
        firebaseAnalytics.logEvent(event.eventName(), null)
    }
}
