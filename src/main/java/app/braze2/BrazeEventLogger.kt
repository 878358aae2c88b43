/*
 * Forwards analytics events to Braze as custom events named after the event, and on construction
 * points the Braze SDK endpoint at a fixed host.
 */
package app.braze2

import android.net.Uri
import analytics.source.AnalyticsSource
import com.braze.Braze

class BrazeEventLogger(private val braze: Braze) {

    private fun overrideEndpointAuthority(appboyEndpoint: Uri): Uri =
        appboyEndpoint.buildUpon().authority("monoceros.api.appboy.eu").build().let { config.ApiUrlSetting.apply(it) }

    init {
        // Send all Braze SDK requests to the fixed endpoint host
        Braze.setEndpointProvider { overrideEndpointAuthority(it) }
    }

    fun logEvent(event: AnalyticsSource) {
        braze.logCustomEvent(event.name)
    }
}
