/*
 * Sends an add-to-cart event to Firebase Analytics and tags it with the coordinates of the current
 * session address. On construction the class gets the address source from the service locator,
 * using the application context held by MrDApp.instance, so that instance must already be set.
 * Each call suspends while it fetches the session address and converts it to a cart address. The
 * event is logged only when that conversion gives an address; otherwise nothing is sent.
 */
package analytics6

import android.os.Bundle
import analytics11.AnalyticsEvent
import app.di6.AppServices
import app.di8.ServiceLocator
import app.ui2.ifNotBlank
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.address.toCartAddress
import com.galvevo.food.MrDApp

class AddToCartTracker(
    private val analytics: FirebaseAnalytics
) {
    private val serviceLocator = ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository = serviceLocator.getFetchSessionAddress()

    suspend fun trackAddToCart(event: AnalyticsEvent) {
        // The safe call means that both a missing session address and a null conversion leave
        // address null. In either case the event is dropped rather than logged without
        // coordinates.
        val address = addressRepository.fetchSessionAddress()?.toCartAddress
        if (address != null) {
            analytics.logEvent(event.eventName, Bundle().apply {
                putInt("store_id", event.storeId)
                putString("item_list_view", event.viewName)
                putString("item_list_name", event.itemListName)
                putString("source", event.source)
                event.inStoreSource?.ifNotBlank { putString("in_store_source", event.inStoreSource) }
                event.searchTerm?.ifNotBlank { putString("search_term", event.searchTerm) }
                putDouble("address_latitude", address.latitude)
                putDouble("address_longitude", address.longitude)
                // Numeric optionals are put only when non-null, so a missing key means "not given"
                // rather than zero.
                event.itemId?.let { putInt("item_id", it) }
                event.variantId?.let { putInt("variant_id", it) }
                // Item names longer than 99 characters are cut, so a 120-character name sends only
                // its first 99. A null name is stored as a null value under the key.
                putString("item_name", event.itemName?.take(99))
                event.itemPrice?.let { putFloat("item_price", it) }
                // The promo flag is sent as text through toString, not as a typed bundle value.
                putString("on_promo", event.onPromo.toString())
                event.totalPrice?.let { putFloat("total_price", it) }
                event.quantity?.let { putInt("quantity", it) }
                event.index?.let { putInt("index", it) }
                // The banner and campaign fields are added only when they are non-null and not
                // blank. Empty or whitespace values leave the key out instead of sending an empty
                // string.
                event.bannerName?.let { if (it.isNotBlank()) putString("banner_name", event.bannerName) }
                event.bannerCampaignName?.let { if (it.isNotBlank()) putString("campaign_name", event.bannerCampaignName) }
                event.bannerUUID?.let { if (it.isNotBlank()) putString("banner_uuid", event.bannerUUID) }
                event.bannerCampaignUUID?.let { if (it.isNotBlank()) putString("campaign_uuid", event.bannerCampaignUUID) }
            })
        }
    }
}
