/*
 * Logs an opened deep link under the event's name, filling a new bundle with the link address in
 * 100-character parts, the link type's label and, except for LANDING entry points, the source
 * label.
 */
package app.analytics13

import android.os.Bundle
import analytics.DeepLinkOpenedEvent
import app.deeplink.DeepLinkEvent
import app.deeplink.router.DeepLinkHandler
import com.google.firebase.analytics.FirebaseAnalytics

class LinkOpenAnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) : DeepLinkOpenedEvent {

    override fun track(event: DeepLinkEvent.DeepLinkOpened) {

        // Unlike the resolved and failed trackers, this one never reuses a bundle from the event,
        // so only the keys set here are sent.
        val bundle = Bundle()

        // Link URL is split into 100-character parts: link_url_part1, link_url_part2, ...
        event.linkUrl.chunked(100).forEachIndexed { index, part ->
            bundle.putString("link_url_part${index + 1}", part)
        }
        bundle.putString("link_type", event.linkType.label)
        if (event.deepLinkSource != DeepLinkHandler.DeepLinkEntryPoint.LANDING) {
            bundle.putString("link_source_in_app", event.deepLinkSource.label)
        }
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    companion object
}
