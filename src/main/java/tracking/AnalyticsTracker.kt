package tracking

import analytics.ScreenAnalyticsTracker
import app.analytics2.SearchAnalyticsTracker
import android.content.Context
import android.os.Bundle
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

    companion object {
        /**
         * A sign-out the server forced (a 401), logged from the screen it happened on: the
         * "logout" event with the screen's name, any extra parameters, whether the user was
         * signed in and whether the session had expired.
         */
        @JvmStatic
        fun logEvent(context: Context, screenName: String, params: Bundle?, wasSignedIn: Boolean?, sessionExpired: Boolean) {
            val bundle = Bundle(params ?: Bundle()).apply {
                putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                wasSignedIn?.let { putBoolean("was_signed_in", it) }
                putBoolean("session_expired", sessionExpired)
            }
            FirebaseAnalytics.getInstance(context).logEvent("logout", bundle)
        }
    }
}
