/*
 * Logs a failed deep link under the event's name: the event's bundle (or a new one) gets the split
 * link address, the link type label, a non-blank destination type, the reason key and, when
 * present, an engineering reason.
 */
package app.analytics13

import android.os.Bundle
import analytics.DeepLinkFailedEvent
import app.deeplink.DeepLinkEvent
import com.google.firebase.analytics.FirebaseAnalytics

class LinkReasonAnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) : DeepLinkFailedEvent {
    override fun track(event: DeepLinkEvent.DeepLinkFailed) {
        val bundle = event.bundle ?: Bundle()
        // Link URL is split into 100-character parts: link_url_part1, link_url_part2, ...
        event.linkUrl.chunked(100).forEachIndexed { index, part ->
            bundle.putString("link_url_part${index + 1}", part)
        }

        bundle.putString("link_type", event.linkType.label)
        // A blank value is dropped, so "" or "  " adds no destination_type key.
        event.destinationType.takeIf { it.isNotBlank() }
            ?.let { bundle.putString("destination_type", it) }

        bundle.putString("reason", event.reason.key)

        // A null engineering reason adds no reason_eng key, while reason is always written.
        if (event.engineeringReason != null) {
            bundle.putString("reason_eng", event.engineeringReason)
        }

        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    companion object
}
