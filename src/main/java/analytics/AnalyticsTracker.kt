package analytics

import app.deeplink.DeepLinkEvent

/**
 * Logs the event sent when a deep link was resolved to its destination.
 */
interface AnalyticsTracker {
    fun track(event: DeepLinkEvent.DeepLinkResolved)
}
