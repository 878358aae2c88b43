/*
 * Logs a WiCodeVoidedAuthResult to Firebase Analytics, building the bundle with the event's
 * toBundle call on each log.
 */
package app.analytics12

import app.analytics.events.WiCodeVoidedAuthResult
import com.galvevo.food.MrDApp

internal class PurchaseEventTracker {
    fun trackPurchaseEvent(event: WiCodeVoidedAuthResult) {
        MrDApp.getInstance()
            .getFirebaseAnalytics()
            .logEvent(event.eventName, event.toBundle())
    }
}
