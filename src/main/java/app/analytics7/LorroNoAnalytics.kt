/*
 * Builds analytics event payloads for the grocery cart and sends them through the
 * firebaseAnalytics and braze members inherited from CartAnalytics. One instance, created in the
 * companion object, takes the cart repository, the services from ServiceLocator and the session
 * address source when it is constructed. Each public log method fills a Bundle with the selected
 * store from GroceryRepository, the session address and the current cart state, then logs a named
 * event. Checkout payloads nest one Bundle per temporary-cart item under "items". Cart-view
 * payloads instead add deliverability, trading status and any cart error details.
 */
package app.analytics7

import address.domain.FetchSessionAddress
import android.content.Context
import android.os.Bundle
import app.di6.AppServices
import app.di8.ServiceLocator
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository

class LorroNoAnalytics : CartAnalytics() {
    private val cartRepository: LorroNoRepository

    private val service: AppServices

    private val addressSource: FetchSessionAddress

    companion object {
        /**
         * Built when the class is first used, so MrDApp.getInstance() and ServiceLocator must
         * already be usable at that point.
         */
        private val INSTANCE = LorroNoAnalytics()

        fun getInstance():LorroNoAnalytics{
            return INSTANCE
        }
    }


    init {

        this.cartRepository = LorroNoRepository.instance
        val appContext:Context = MrDApp.getInstance().applicationContext
        this.service =
            ServiceLocator.get(appContext, AppServices::class.java) as AppServices
        // Must run after service is assigned above, because the address source is read from it.
        this.addressSource = this.service.getFetchSessionAddress()

    }

    /**
     * The single value serves as list id, list name and source for the add-all event.
     */
    enum class ListSource(val value: String) {
        ORDER_HISTORY_ADD_ALL_TO_CART("order_history_add_all_to_cart")

    }

    suspend fun logAddAllToCart(order: GroceryOrderDTO) {
        val bundle = Bundle()

        // A suspending call, which is why every method that reads the address is suspend.
        val address = this.addressSource.fetchSessionAddress()

        // Sum of priceNow * quantity over the items that have a price
        val totalPrice  = order.items?.mapNotNull {
            it.priceNow?.times(it.quantity)
        }?.reduceOrNull { acc, d -> acc + d }?:0

        bundle.putString("currency", "ZAR")
        bundle.putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)

        bundle.putString("item_list_id", ListSource.ORDER_HISTORY_ADD_ALL_TO_CART.value)
        bundle.putString("item_list_name", ListSource.ORDER_HISTORY_ADD_ALL_TO_CART.value)
        bundle.putString("source", ListSource.ORDER_HISTORY_ADD_ALL_TO_CART.value)

        // A missing address is sent as 0.0, 0.0, so both coordinate keys are always present.
        if (address != null) {
            bundle.putDouble("address_latitude", address.latitude)
            bundle.putDouble("address_longitude", address.longitude)
        } else {
            bundle.putDouble("address_latitude", 0.0)
            bundle.putDouble("address_longitude", 0.0)
        }

        // Sent as a string. For example, an item at 10 with quantity 2 plus an unpriced item gives
        // 20, and an order with no items, or none priced, gives 0.
        bundle.putString("value", totalPrice.toString())

        this.firebaseAnalytics.logEvent("add_to_cart_groc", bundle)
        // Only this method also reports to braze, and it sends just the event name without the
        // bundle.
        this.braze.logCustomEvent("add_to_cart_groc")
    }

    suspend fun logBeginCheckout() {
        val bundle: Bundle = buildCheckoutBundle()
        this.firebaseAnalytics.logEvent("begin_checkout_groc", bundle)
    }

    suspend fun logViewCart() {
        val bundle: Bundle = fetchCartBundle()
        this.firebaseAnalytics.logEvent("view_cart_groc", bundle)
    }


    private fun buildItemBundle(i: Int, itemDto: LorroNoItemDTO): Bundle {

        // A null sub-aisle is reported as "0" in item_category2.
        val categoryInt = itemDto.subAisleID ?: 0

        // Only single-item bundles carry the search term. The per-item bundles built for checkout
        // do not.
        val searchTerm = this.sharedPreferences.getString("grocery_search_term", "")

        val bundle = Bundle()

        bundle.putString("search_term", searchTerm)
        bundle.putString("item_id", itemDto.catalogueKey)
        bundle.putString("item_name", itemDto.label)
        bundle.putString("currency", "ZAR")
        bundle.putDouble("price", itemDto.price.toDouble())
        bundle.putInt("index", i)
        bundle.putBoolean("in_stock", itemDto.inStock)
        bundle.putString("item_category2", categoryInt.toString())


        return bundle
    }


    override suspend fun fetchCartBundle(): Bundle {

        val bundle = Bundle()

        bundle.putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)
        bundle.putString("item_list_id", "cart_groc")
        bundle.putString("item_list_name", "cart_groc")

        val address = this.addressSource.fetchSessionAddress()
        if (address != null) {
            bundle.putDouble("address_latitude", address.latitude)
            bundle.putDouble("address_longitude", address.longitude)
        } else {
            bundle.putDouble("address_latitude", 0.0)
            bundle.putDouble("address_longitude", 0.0)
        }

        // With no cart response yet, deliverability_state is stored as a null string.
        val canCheckOut = this.cartRepository.cartResponse.value?.canCheckOut
        bundle.putString("deliverability_state", canCheckOut?.toString())

        val uuid = this.cartRepository.cartResponse.value?.uuid
        bundle.putString("uuid", uuid)
        bundle.putString("type", "GROCERY")

        val open = GroceryRepository.instance.getSelectedStore().value?.open
        // A null store, or an unknown open flag, both report "Closed".
        bundle.putString("trading_status", if (open == true) "Open" else "Closed")

        // Error keys are added only when a cart error exists, and then only for the fields that
        // are non-null.
        this.cartRepository.cartError.value?.let { error ->
            error.error?.let { bundle.putInt("http_response_code", it.httpResponseCode) }
            error.error?.errorCode?.let { bundle.putString("api_error_code", it) }
            error.error?.developerMessage?.let { bundle.putString("api_error_message", it) }
            error.error?.friendlyMessage?.let { bundle.putString("api_friendly_message", it) }

        }


        return bundle
    }

    private fun buildItemBundles(): Array<Bundle?> {

        // Sized to the temporary cart's item count, so the loop below fills every slot. With no
        // temporary cart the array is empty.
        val arrayOfNulls = arrayOfNulls<Bundle>(
            this.cartRepository.tempCart?.items?.size ?: 0
        )

        this.cartRepository.tempCart?.items?.forEachIndexed { i, item ->

            val dest = Bundle()

            dest.putString("item_id", item.catalogueKey)
            dest.putString("item_name", item.label)
            dest.putString("currency", "ZAR")
            dest.putDouble("price", item.price.toDouble())
            dest.putInt("index", i)
            dest.putBoolean("in_stock", item.inStock)
            dest.putString("item_category2", (item.subAisleID ?: 0).toString())

            arrayOfNulls[i] = dest

        }

        return arrayOfNulls
    }


    private suspend fun buildCheckoutBundle(): Bundle {

        val address = this.addressSource.fetchSessionAddress()

        val bundle = Bundle()

        bundle.putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)
        bundle.putString("item_list_id", "cart_groc")
        bundle.putString("item_list_name", "cart_groc")



        if (address != null) {
            bundle.putDouble("address_latitude", address.latitude)
            bundle.putDouble("address_longitude", address.longitude)
        } else {
            bundle.putDouble("address_latitude", 0.0)
            bundle.putDouble("address_longitude", 0.0)
        }

        // Items come from tempCart, not from cartResponse, so they reflect the temporary cart at
        // the moment checkout begins.
        bundle.putParcelableArray("items", buildItemBundles())

        return bundle
    }


    /**
     * Does not suspend, because it never reads the address. It adds the cart list fields on top of
     * the single-item bundle.
     */
    fun logSelectItem(item: LorroNoItemDTO,i: Int) {
        val bundle = buildItemBundle(i, item )
        bundle.putString("item_list_id", "cart_groc")
        bundle.putString("item_list_name", "cart_groc")
        bundle.putString("source", "cart_groc")
        bundle.putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)

        firebaseAnalytics.logEvent("select_item", bundle)
    }


}
