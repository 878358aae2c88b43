/*
 * Builds and logs a Firebase Analytics bundle for a product list event, using the same item keys
 * as the cart tracker. It has no quantity, address, value or backup fields. Instead it adds source
 * and a fixed "GROC" vertical. It runs without suspending and reads the selected store at the time
 * of the call.
 */
package analytics.grocery

import analytics.item.ProductListEvent
import app.extensions.toAnalyticsValue
import app.ui2.ifNotBlank
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.grocery.product.inStockString
import com.galvevo.food.core.repositories.GroceryRepository

class ProductEventLogger(
    private val groceryRepository: GroceryRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) {

    fun logProductEvent(
        event: ProductListEvent
    ) {
        val bundle = Bundle().apply {
            putString("item_id", event.product.catalogueKey)
            putString("item_name", event.product.label)
            // A missing price is logged as 0.0, so the key is always present.
            putFloat("price", event.product.priceNow ?: 0.0.toFloat())
            putString("index", "${event.index}")

            putString("in_stock", event.product.inStockString)

            event.itemListId.ifNotBlank { putString("item_list_id", it) }
            event.itemListName.ifNotBlank { putString("item_list_name", it) }
            // Null aisle IDs are logged as "0" rather than omitted.
            putString("item_category", "${event.product.aisleID ?: 0}")
            putString("item_category2", "${event.product.subAisleID ?: 0}")

            // store_id is left out when there is no selected store or the store has no ID.
            groceryRepository.getSelectedStore().value?.storeID?.let { putString("store_id", it) }

            event.searchTerm.ifNotBlank { putString("search_term", it) }
            putString("currency", "ZAR")

            putString("source", event.source)

            //PromoEvents
            putString("vertical", "GROC")
            // Banner keys appear only when a banner is present. banner_name falls back to the view
            // title.
            event.banner?.adminCampaignUUID?.let { putString("campaign_uuid", it) }
            event.banner?.uuid?.let { putString("banner_uuid", it) }
            (event.banner?.title ?: event.banner?.view?.title)?.let { putString("banner_name", it) }

            // A null sponsored flag is treated as false before conversion.
            putString("sponsored", (event.product.sponsored ?: false).toAnalyticsValue())
        }
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

}
