/*
 * Logs a retail item view to Firebase Analytics straight from the event's fields, without
 * suspending and without any address lookup. Optional fields are mostly added only when present.
 */
package analytics6

import android.os.Bundle
import analytics11.ViewItemModalRetailEvent
import app.ui2.ifNotBlank
import com.google.firebase.analytics.FirebaseAnalytics

class ItemImpressionTracker(
    private val analytics: FirebaseAnalytics
) {
    fun trackItemImpression(event: ViewItemModalRetailEvent) {
        analytics.logEvent(event.eventName, Bundle().apply {
            putInt("store_id", event.storeID)
            putString("source", event.source)
            event.searchTerm?.ifNotBlank { putString("search_term", event.searchTerm) }
            // Item and variant IDs are stored here as strings, while the add-to-cart event stores
            // them as ints.
            event.itemId?.let { putString("item_id", it) }
            event.variantId?.let { putString("variant_id", it) }
            // The name is cut to at most 99 characters.
            putString("item_name", event.itemName?.take(99))
            // This key is put unconditionally, so a null source is stored as a null value.
            putString("in_store_source", event.inStoreSource)
            event.itemPrice?.let { putDouble("price", it) }
            putString("on_promo", event.onPromo.toString())
            event.offerId?.let { putString("offer_id", it) }
            event.index?.let { putInt("index", it) }
            // A Boolean is mapped to "yes" or "no". When it is null, the key is omitted.
            event.itemHasImage?.let { putString("item_has_image", if (it) "yes" else "no") }
            // Blank or null banner and campaign values are skipped rather than sent empty.
            event.bannerName?.let { if (it.isNotBlank()) putString("banner_name", event.bannerName) }
            event.bannerCampaignName?.let { if (it.isNotBlank()) putString("campaign_name", event.bannerCampaignName) }
            event.bannerUUID?.let { if (it.isNotBlank()) putString("banner_uuid", event.bannerUUID) }
            event.bannerCampaignUUID?.let { if (it.isNotBlank()) putString("campaign_uuid", event.bannerCampaignUUID) }
        })
    }
}
