/*
 * Logs a UTM landing as a custom event named by the event's landing type, filling a new bundle
 * with whichever UTM fields are non-null, the link address in 100-character parts and an optional
 * destination type.
 */
package app.analytics13

import android.os.Bundle
import analytics.DeepLinkNavigator
import app.deeplink.DeepLinkEvent
import com.google.firebase.analytics.FirebaseAnalytics

class UtmAnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) : DeepLinkNavigator {

    override fun track(event: DeepLinkEvent.UtmLanding) {
        val bundle = Bundle()

        // UTM parameters, only those present
        event.utmSource?.let { bundle.putString("utm_source", it) }
        // Null fields add no key, so a link carrying only a source and a campaign yields just
        // utm_source and utm_campaign next to the URL parts.
        event.utmMedium?.let { bundle.putString("utm_medium", it) }
        event.utmCampaign?.let { bundle.putString("utm_campaign", it) }
        event.utmTerm?.let { bundle.putString("utm_term", it) }
        event.utmContent?.let { bundle.putString("utm_content", it) }

        // Link URL is split into 100-character parts: link_url_part1, link_url_part2, ...
        event.linkUrl.chunked(100).forEachIndexed { index, part ->
            bundle.putString("link_url_part${index + 1}", part)
        }
        // Only null skips this key; unlike the failure tracker, an empty destination type is still
        // written.
        event.destinationType?.let { bundle.putString("destination_type", it) }

        // Track as a custom landing event
        firebaseAnalytics.logEvent(event.landingType.value, bundle)
    }

    companion object
}
