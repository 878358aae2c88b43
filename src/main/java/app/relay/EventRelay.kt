package app.relay

import app.analytics6.AnalyticsEventLogger
import event.AnalyticsEvent
import com.galvevo.food.MrDApp

class EventRelay {

    /**
     * Built once per relay from the app-wide Firebase Analytics instance.
     */
    private val dispatcher: AnalyticsEventLogger =
        AnalyticsEventLogger(MrDApp.getInstance().firebaseAnalytics)

    /**
     * Passes the event on to the analytics logger.
     */
    fun dispatch(event: AnalyticsEvent) {
        dispatcher.logEvent(event)
    }
}
