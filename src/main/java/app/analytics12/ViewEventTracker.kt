/*
 * Logs a ViewWiCodeTipIncreaseModalEvent to Firebase Analytics, passing the event's own name and
 * bundle unchanged.
 */
package app.analytics12

import app.analytics.events.ViewWiCodeTipIncreaseModalEvent
import com.galvevo.food.MrDApp

internal class ViewEventTracker {
    fun trackViewEvent(event: ViewWiCodeTipIncreaseModalEvent) {
        MrDApp.getInstance()
            .getFirebaseAnalytics()
            .logEvent(event.eventName, event.bundle)
    }
}
