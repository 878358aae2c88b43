package tracking

import analytics.ScreenAnalyticsTracker
import app.analytics2.SearchAnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics
import firebaseevents.ScreenEvent
import app.search3.SearchEvent

/**
 * Sends search events and screen events to separate trackers that share one FirebaseAnalytics
 * instance.
 */
class AnalyticsTracker(private val firebaseAnalytics: FirebaseAnalytics) {

    private val eventLogger = SearchAnalyticsTracker(firebaseAnalytics)
    private val screenLogger = ScreenAnalyticsTracker(firebaseAnalytics)

    suspend fun logEvent(event: SearchEvent) = eventLogger.trackEvent(event)

    suspend fun logScreen(event: ScreenEvent) = screenLogger.track(event)

}
