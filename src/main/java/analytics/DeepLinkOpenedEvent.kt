package analytics

import app.deeplink.DeepLinkEvent

/**
 * Logs the event sent when a deep link was opened, before it is resolved.
 */
interface DeepLinkOpenedEvent {
    fun track(event: DeepLinkEvent.DeepLinkOpened)
}
