/*
 * Logs a resolved deep link under the event's own name, adding to the event's bundle (or a new
 * one) the link address split into parts, the link and destination types and, except for LANDING
 * entry points, an in-app source label.
 */
package app.analytics13

import android.os.Bundle
import analytics.AnalyticsTracker
import app.deeplink.DeepLinkEvent
import app.deeplink.router.DeepLinkHandler
import com.google.firebase.analytics.FirebaseAnalytics

class LinkClickAnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) : AnalyticsTracker {

    override fun track(event: DeepLinkEvent.DeepLinkResolved) {

        // When the event carries a bundle, that same object receives the keys below, and any key
        // it already holds with the same name is overwritten.
        val bundle = event.bundle ?: Bundle()

        // Link URL is split into 100-character parts: link_url_part1, link_url_part2, ...
        event.linkUrl.chunked(100).forEachIndexed { index, part ->
            bundle.putString("link_url_part${index + 1}", part)
        }
        // By this point a 250-character URL has produced link_url_part1 and link_url_part2 of 100
        // characters each and link_url_part3 of 50, while an empty URL produces no part keys.
        bundle.putString("link_type", event.linkType)
        bundle.putString("destination_type", event.destinationType)

        // Landing links carry no link_source_in_app key.
        if (event.deepLinkSource != DeepLinkHandler.DeepLinkEntryPoint.LANDING) {
            bundle.putString("link_source_in_app", event.deepLinkSource.label)
        }
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    companion object
}
