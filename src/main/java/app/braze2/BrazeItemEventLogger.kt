/*
 * Turns an item-list analytics event into a Braze custom event with product, store, location, cart
 * and banner properties. logItemEvent suspends to read the session address, takes the selected
 * store from GroceryRepository and checks the cart in LorroNoRepository for a backup item on the
 * same product. Like BrazeEventLogger, it replaces the Braze endpoint host when it is constructed.
 */
package app.braze2

import android.net.Uri
import analytics.source.ItemListEvent
import app.di6.AppServices
import app.di8.ServiceLocator
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.grocery.product.inStockString
import com.galvevo.domain.model.grocery.product.subTotal
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository

class BrazeItemEventLogger(
    private val braze: Braze,
    private val groceryRepository: GroceryRepository,
    private val lorroNoRepository: LorroNoRepository
) {

    init {
        // Send all Braze SDK requests to the fixed endpoint host
        Braze.setEndpointProvider { overrideEndpointAuthority(it) }
    }

    /**
     * Looked up from the service locator when the logger is constructed; this runs after the init
     * block because properties initialise in declaration order.
     */
    private val addressComponent: AppServices = ServiceLocator.get(
        MrDApp.getInstance().applicationContext,
        AppServices::class.java
    )
    private val addressRepository =
        addressComponent.getFetchSessionAddress()

    private fun overrideEndpointAuthority(appboyEndpoint: Uri): Uri =
        appboyEndpoint.buildUpon().authority("monoceros.api.appboy.eu").build().let { config.ApiUrlSetting.apply(it) }

    suspend fun logItemEvent(event: ItemListEvent) {
        val address = addressRepository.fetchSessionAddress()
        val properties = BrazeProperties().apply {
            addProperty("item_id", event.product.catalogueKey)
            addProperty("item_name", event.product.label)
            // A missing price or subtotal is sent as 0.0 and a missing aisle id as 0, so these
            // keys are always present.
            addProperty("price", event.product.priceNow?.toDouble() ?: 0.0)
            addProperty("index", event.index)
            addProperty("in_stock", event.product.inStockString)
            addProperty("item_list_id", event.itemListId)
            addProperty("item_list_name", event.itemListName)
            addProperty("item_category", event.product.aisleID ?: 0)
            addProperty("item_category2", event.product.subAisleID ?: 0)
            // Read from the repository's live value at the moment the event is logged.
            addProperty("store_id", groceryRepository.getSelectedStore().value?.storeID)
            addProperty("quantity", event.product.quantity)
            addProperty("search_term", event.searchTerm)
            addProperty("address_latitude", address.latitude)
            addProperty("address_longitude", address.longitude)
            addProperty("value", event.product.subTotal?.toDouble() ?: 0.0)
            addProperty("currency", "ZAR")

            // Finds the cart line by catalogue key; no cart, no items or no match all give
            // has_backup "false".
            val cartItem = lorroNoRepository.cartResponse.value?.items
                ?.firstOrNull {
                    it.catalogueKey == event.product.catalogueKey
                }

            addProperty("has_backup", (cartItem?.alternativeItem != null).toString())

            event.banner?.apply {
                adminCampaignUUID?.let {
                    addProperty("campaign_uuid", it)
                }
                uuid?.let {
                    addProperty("banner_uuid", it)
                }
                // banner_name prefers the banner's own title and falls back to its view's title.
                title?.let {
                    addProperty("banner_name", it)
                } ?: view?.title?.let {
                    addProperty("banner_name", it)
                }
            }
        }
        braze.logCustomEvent(
            event.eventName,
            properties
        )
    }
}
