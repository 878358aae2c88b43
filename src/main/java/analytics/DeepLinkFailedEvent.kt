package analytics

import app.deeplink.DeepLinkEvent

/**
 * Logs the event sent when a deep link could not be matched or resolved.
 */
interface DeepLinkFailedEvent {
    fun track(event: DeepLinkEvent.DeepLinkFailed)
}
