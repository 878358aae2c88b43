/*
 * Logs a WiCodeEvent to Firebase Analytics, passing the event's own name and bundle unchanged.
 */
package app.analytics12

import app.analytics.events.WiCodeEvent
import com.galvevo.food.MrDApp

internal class LogEventTracker {
    fun trackLogEvent(event: WiCodeEvent) {
        MrDApp.getInstance()
            .getFirebaseAnalytics()
            .logEvent(event.eventName, event.bundle)
    }
}
