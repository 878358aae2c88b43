package analytics

import app.deeplink.DeepLinkEvent

/**
 * Logs the event sent when a deep link carrying UTM parameters was opened, resolved or failed.
 */
interface DeepLinkNavigator {
    fun track(event: DeepLinkEvent.UtmLanding)
}
