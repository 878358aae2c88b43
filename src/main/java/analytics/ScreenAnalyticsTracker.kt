/*
 * Turns a ScreenEvent into Firebase's standard screen view event, copying its name and class.
 */
package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import firebaseevents.ScreenEvent

/**
 * Logs screen views to [FirebaseAnalytics].
 */
class ScreenAnalyticsTracker(private val firebaseAnalytics: FirebaseAnalytics) {

    /**
     * Nothing in the body suspends, so the event is logged at once on the calling thread.
     */
    suspend fun track(event: ScreenEvent) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, event.screenName)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, event.screenClass)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }
}
