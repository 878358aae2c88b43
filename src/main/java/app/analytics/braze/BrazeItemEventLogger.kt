package app.analytics.braze

import android.net.Uri
import app.analytics9.TrackingEvent
import app.ui2.ifNotBlank
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties

/**
 * A tracker which logs [item events][TrackingEvent] to Braze
 */
class BrazeItemEventLogger(private val braze: Braze) {

    companion object {
        // Sends Braze SDK requests to the custom endpoint host
        private fun rewriteEndpoint(appboyEndpoint: Uri): Uri =
            appboyEndpoint.buildUpon()
                .authority("monoceros.api.appboy.eu")
                .build().let { config.ApiUrlSetting.apply(it) }
    }

    init {
        // Braze.setEndpointProvider is static, so this applies to every Braze request in the
        // process. Each logger sets the same rewrite, so the order they are built in doesn't
        // matter.
        Braze.setEndpointProvider(::rewriteEndpoint)
    }

    /**
     * Logs [TrackingEvent] to Braze
     * Breaks down the [TrackingEvent] into its properties
     * Sets the properties on a [BrazeProperties] instance
     * BrazeProperties instance is sent with the event name as a custom event to Braze
     */
    fun logItemEvent(event: TrackingEvent) {
        val properties = BrazeProperties()
        properties.addProperty("store_id", event.storeId)
        properties.addProperty("item_list_view", event.screenName)
        properties.addProperty("item_list_name", event.itemListName)
        properties.addProperty("source", event.source)
        // A null value skips the property. Otherwise ifNotBlank decides whether addInStoreSource
        // runs.
        event.inStoreSource?.ifNotBlank { addInStoreSource(properties, event, it) }
        event.searchTerm?.ifNotBlank { addSearchTerm(properties, event, it) }
        // Sent as Int. When itemId is null the key is left out rather than sent as null.
        event.itemId?.let { properties.addProperty("item_id", it) }
        event.variantId?.let { properties.addProperty("variant_id", it) }
        properties.addProperty("item_name", event.itemName)
        // Prices are sent as Float, and only when present.
        event.itemPrice?.let { properties.addProperty("item_price", it) }
        // Sent as text ("true" or "false") rather than as a boolean property.
        properties.addProperty("on_promo", event.onPromo.toString())
        event.totalPrice?.let { properties.addProperty("total_price", it) }
        event.quantity?.let { properties.addProperty("quantity", it) }
        event.index?.let { properties.addProperty("index", it) }
        // event.eventName is the Braze custom event name, so renaming it starts a new event series
        // in Braze.
        braze.logCustomEvent(event.eventName, properties)
    }

    private fun addInStoreSource(
        properties: BrazeProperties,
        event: TrackingEvent,
        it: String
    ) {
        properties.addProperty("in_store_source", event.inStoreSource)
    }

    private fun addSearchTerm(
        properties: BrazeProperties,
        event: TrackingEvent,
        it: String
    ) {
        properties.addProperty("search_term", event.searchTerm)
    }
}
