/*
 * Sends one Adjust event; every call builds a new event from the same constant token.
 */
package app.analytics14

import app.analytics7.AdjustTracker
import com.adjust.sdk.AdjustEvent

class AdjustFixedEventSender(
    private val adjust: AdjustTracker
) {
    fun sendFixedEvent() {
        adjust.trackAdjustEvent(AdjustEvent(EVENT_TOKEN))
    }

    companion object {
        private const val EVENT_TOKEN = "ADJUST_EVENT_TOKEN"
    }
}
