/*
 * Logs a RemoveWiCodeEvent to Firebase Analytics, passing the event's own name and bundle
 * unchanged.
 */
package app.analytics12

import app.analytics.events.RemoveWiCodeEvent
import com.galvevo.food.MrDApp

internal class ClickEventTracker {
    fun trackClickEvent(event: RemoveWiCodeEvent) {
        MrDApp.getInstance()
            .getFirebaseAnalytics()
            .logEvent(event.eventName, event.bundle)
    }
}
