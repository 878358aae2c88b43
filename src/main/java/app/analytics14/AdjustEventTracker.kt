/*
 * Turns a Flavor's value into an Adjust event token and sends it through AdjustTracker.
 */
package app.analytics14

import app.analytics7.AdjustTracker
import com.adjust.sdk.AdjustEvent
import config.Flavor

class AdjustEventTracker(
    private val adjust: AdjustTracker
) {

    fun track(event: Flavor) {
        adjust.trackAdjustEvent(AdjustEvent(event.value))
    }
}
