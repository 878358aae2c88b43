package app.analytics.braze

import android.net.Uri
import app.analytics9.LandingSource
import app.ui2.ifNotBlank
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties

/**
 * A tracker which logs [LandingSource] to Braze
 */
class BrazeTabEventLogger(private val braze: Braze) {

    companion object {
        // Sends Braze SDK requests to the custom endpoint host
        private fun rewriteEndpoint(appboyEndpoint: Uri): Uri =
            appboyEndpoint.buildUpon()
                .authority("monoceros.api.appboy.eu")
                .build().let { config.ApiUrlSetting.apply(it) }
    }

    init {
        // Same static endpoint rewrite as the other loggers. Whichever logger is built first sets
        // it for all Braze traffic.
        Braze.setEndpointProvider(::rewriteEndpoint)
    }

    /**
     * Logs a [LandingSource] to Braze
     * Breaks down the [LandingSource] into its properties
     * Sets the properties on a [BrazeProperties] instance
     * BrazeProperties instance is sent with the screen name as a custom event to Braze
     */
    fun logTabEvent(event: LandingSource) {
        val properties = BrazeProperties()
        properties.addProperty("store_id", event.storeID)
        properties.addProperty("tab_name", event.browseType)
        properties.addProperty("source", event.source)
        // searchTerm is read without a null check. Only ifNotBlank guards whether search_term is
        // added.
        event.searchTerm.ifNotBlank { addSearchTerm(properties, event, it) }
        // Unlike the other loggers, the custom event name here is screenName.
        braze.logCustomEvent(event.screenName, properties)
    }

    private fun addSearchTerm(
        properties: BrazeProperties,
        event: LandingSource,
        it: String
    ) {
        properties.addProperty("search_term", event.searchTerm)
    }
}
