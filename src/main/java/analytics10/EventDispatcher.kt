/*
 * Picks the sink by overload: a WiCodeEvent goes to the log tracker and a RemoveWiCodeEvent to the
 * click tracker. Kotlin picks the overload at compile time from the argument's static type.
 */
package analytics10

import app.analytics.events.RemoveWiCodeEvent
import app.analytics.events.WiCodeEvent
import app.analytics12.ClickEventTracker
import app.analytics12.LogEventTracker

/**
 * Forwards events to the log and click trackers.
 */
class EventDispatcher {

    private val firstSink = LogEventTracker()
    private val secondSink = ClickEventTracker()

    fun track(event: WiCodeEvent) = firstSink.trackLogEvent(event)

    fun track(event: RemoveWiCodeEvent) = secondSink.trackClickEvent(event)
}
