package app.analytics11

import android.os.Bundle
import com.galvevo.food.MrDApp
import analytics.events3.AnalyticsEvent

/**
 * Logs cart nudge events with their scenario and user id.
 */
class CalmeZoTracker() {
    fun logCalmeZo(calmeZoEvent: AnalyticsEvent) {
        val bundle = Bundle()

        bundle.putString("scenario", calmeZoEvent.scenario)
        bundle.putInt("user_id", calmeZoEvent.userId)
        // The event's own name is the Firebase event name, with "scenario" and "user_id" as its
        // parameters.
        MrDApp.instance.firebaseAnalytics.logEvent(calmeZoEvent.eventName, bundle)
    }
}
