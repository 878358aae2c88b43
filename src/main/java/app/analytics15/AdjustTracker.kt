/*
 * Sends one fixed Adjust event through an injected AdjustInstance, which defaults to the SDK's
 * shared instance.
 */
package app.analytics15

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustInstance

class AdjustTracker(
    private val adjust: AdjustInstance = Adjust.getDefaultInstance()
) {

    fun sendEvent() {
        val eventToken = "3c7bb7"

        val event = AdjustEvent(eventToken)
        adjust.trackEvent(event)
    }
}
