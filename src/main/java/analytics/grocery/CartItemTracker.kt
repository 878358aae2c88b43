/*
 * Builds a Firebase Analytics parameter bundle for an item event and logs it under the event's own
 * name. logAddToCart suspends to fetch the session address, then reads the selected store and the
 * current cart response from repositories as they are at the time of the call. The address
 * repository is resolved once, at construction, through a Hilt entry point on the application
 * context, so the application instance must be available before a tracker is created.
 */
package analytics.grocery

import analytics.item.ItemListEvent
import app.di6.AppServices
import app.extensions.toAnalyticsValue
import app.ui2.ifNotBlank
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.grocery.product.inStockString
import com.galvevo.domain.model.grocery.product.subTotal
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import android.os.Bundle
import dagger.hilt.android.EntryPointAccessors

class CartItemTracker(
    private val groceryRepository: GroceryRepository,
    private val lorroNoRepository: LorroNoRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) {

    /**
     * Requires MrDApp.getInstance() to return the running application when this tracker is
     * constructed.
     */
    private val cartService = EntryPointAccessors.fromApplication(MrDApp.getInstance().applicationContext, AppServices::class.java)
    private val addressRepository = cartService.getFetchSessionAddress()

    suspend fun logAddToCart(
        event: ItemListEvent
    ) {

        // A null address leaves out both coordinate keys below instead of logging placeholder
        // values.
        val userAddress = addressRepository.fetchSessionAddress()

        val bundle = Bundle().apply {
            putString("item_id", event.product.catalogueKey)
            putString("item_name", event.product.label)
            // A missing price is logged as 0.0 rather than omitted, so the price key is always
            // present.
            putFloat("price", event.product.priceNow ?: 0.0.toFloat())
            // The index is sent as text, so index 3 becomes "3".
            putString("index", "${event.index}")

            putString("in_stock", event.product.inStockString)

            event.itemListId.ifNotBlank { putString("item_list_id", it) }
            event.itemListName.ifNotBlank { putString("item_list_name", it) }
            // Null aisle or sub-aisle IDs are logged as "0", so both category keys are always
            // present.
            putString("item_category", "${event.product.aisleID ?: 0}")
            putString("item_category2", "${event.product.subAisleID ?: 0}")

            // store_id is omitted when no store is selected or the selected store has no ID.
            groceryRepository.getSelectedStore().value?.storeID?.let { putString("store_id", it) }

            putInt("quantity", event.product.quantity)
            event.searchTerm.ifNotBlank { putString("search_term", it) }

            if(userAddress != null) {
                putDouble("address_latitude", userAddress.latitude)
                putDouble("address_longitude", userAddress.longitude)
            }

            // Unlike price, value is left out entirely when subTotal is null.
            event.product.subTotal?.let { putFloat("value", it) }
            putString("currency", "ZAR")

            // Takes the first cart line whose catalogueKey matches the product. has_backup is
            // "false" when the cart is not loaded, when no line matches, or when the matching line
            // has no alternativeItem.
            val items = lorroNoRepository.cartResponse.value?.items?.firstOrNull { it.catalogueKey == event.product.catalogueKey }
            val alternativeItem = items?.alternativeItem
            putString("has_backup", (alternativeItem != null).toString())
            // Each banner key is added on its own, and banner_name uses the banner title first and
            // the view title second.
            event.banner?.adminCampaignUUID?.let { putString("campaign_uuid", it) }
            event.banner?.uuid?.let { putString("banner_uuid", it) }
            (event.banner?.title ?: event.banner?.view?.title)?.let { putString("banner_name", it) }

            putString("sponsored", (event.product.sponsored ?: false).toAnalyticsValue())

        }
        // The event name comes from the caller, so the same bundle can be logged under different
        // event names.
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

}
