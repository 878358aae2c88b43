package app.analytics.braze

import android.net.Uri
import analytics11.ViewRetailCategoryAnalyticsEvent
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties

/**
 * A tracker which logs [ViewRetailCategoryAnalyticsEvent] to Braze
 */
class BrazeStoreEventLogger(private val braze: Braze) {

    companion object {
        // Sends Braze SDK requests to the custom endpoint host
        private fun rewriteEndpoint(appboyEndpoint: Uri): Uri =
            appboyEndpoint.buildUpon()
                .authority("monoceros.api.appboy.eu")
                .build().let { config.ApiUrlSetting.apply(it) }
    }

    init {
        // Setting the static endpoint provider again is harmless because every logger installs the
        // same host rewrite.
        Braze.setEndpointProvider(::rewriteEndpoint)
    }

    /**
     * Logs a [ViewRetailCategoryAnalyticsEvent] to Braze
     * Breaks down the [ViewRetailCategoryAnalyticsEvent] into its properties
     * Sets the properties on a [BrazeProperties] instance
     * BrazeProperties instance is sent with the event name as a custom event to Braze
     */
    fun logStoreEvent(event: ViewRetailCategoryAnalyticsEvent) {
        val properties = BrazeProperties()
        // These four properties are always added, even when a value is null or blank.
        properties.addProperty("store_id", event.storeID)
        properties.addProperty("source", event.source)
        properties.addProperty("type", event.type)
        properties.addProperty("title", event.title)
        // Braze groups these by eventName, and the properties travel as that event's attributes.
        braze.logCustomEvent(event.eventName, properties)
    }
}
