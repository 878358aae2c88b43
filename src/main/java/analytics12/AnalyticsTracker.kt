/*
 * Turns cart events into analytics calls to Firebase Analytics, Braze and Adjust. handleEvent
 * sends each CartEvent subtype to its own handler. Handlers that carry location first suspend on
 * the session address fetch, then build a Bundle from the cart repository's current state plus the
 * menu item's fields. Adding an item fans out to a Braze custom event, a Firebase event with extra
 * search and campaign keys, and an Adjust event sent from a separate IO coroutine. Bundle keys are
 * written in sequence, so a later put of the same key replaces the earlier value.
 */
package analytics12

import analytics8.CartEvent
import config.DebugFlags
import app.di6.AppServices
import app.di8.ServiceLocator
import app.extensions.toBrazeProperties
import app.extensions.truncate
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The dispatcher is used only to launch the Adjust coroutine, so a test can pass its own
 * dispatcher to control when that work runs.
 */
class AnalyticsTracker(
    private val analytics: FirebaseAnalytics,
    private val braze: Braze,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Resolved once at construction through the app singleton's context, so MrDApp must already be
     * set up before any tracker is created.
     */
    private val provider = ServiceLocator.get(
        MrDApp.getInstance().applicationContext,
        AppServices::class.java
    )
    private val addressRepository = provider.getFetchSessionAddress()
    private val userRepository = provider.getGetSavedUserUseCase()

    // Banner campaign values overwrite item campaign values when both are present.
    private fun putCampaignParams(b: Bundle, e: CartEvent.AddItemToCart) {
        // Each value is written only when non-null, so a missing field leaves its key absent
        // rather than holding null.
        e.itemMerchCampaignUUID?.let { b.putString("campaign_uuid", it) }
        e.itemMerchCampaignName?.let { b.putString("campaign_name", it) }
        e.bannerName?.let { b.putString("banner_name", it) }
        e.bannerCampaignName?.let { b.putString("campaign_name", it) }
        e.bannerUUID?.let { b.putString("banner_uuid", it) }
        e.bannerCampaignUUID?.let { b.putString("campaign_uuid", it) }
    }

    private fun putSearchParams(b: Bundle, e: CartEvent.AddItemToCart) {
        e.searchTerm?.let { b.putString("search_term", it) }
        e.menuSearchTerm?.let { b.putString("menu_search_term", it) }
    }

    /**
     * Reads the cart repository's current response and error values at call time, so the bundle
     * reflects the cart as it is now. A null address yields coordinates of 0.0. The four error
     * keys appear only while the repository holds an error, and the two message keys are skipped
     * when their text is null.
     */
    private fun buildBaseBundle(address: AddressDTO?, vertical: String?): Bundle {
        val b = bundleOf()
        RestaurantCartRepository.getInstance().let { repo ->
            val cartData = repo.cartResponse.value
            val cartErrors = repo.cartError.value
            b.putString("uuid", cartData?.uuid)
            b.putString("vertical", vertical)
            b.putDouble("address_latitude", address?.latitude ?: 0.0)
            b.putDouble("address_longitude", address?.longitude ?: 0.0)
            cartErrors?.error?.let {
                b.putInt("http_response_code", it.httpResponseCode)
                b.putString("api_error_code", it.errorCode)
                it.developerMessage?.let { t -> b.putString("api_error_message", t) }
                it.friendlyMessage?.let { t -> b.putString("api_friendly_message", t) }
            }
        }
        return b
    }

    private fun buildItemBundle(
        item: MenuItemDTO,
        address: AddressDTO?,
        vertical: String?
    ): Bundle {
        val cartResponse = RestaurantCartRepository.getInstance().cartResponse.value

        val b = buildBaseBundle(address, vertical)
        b.putString("uuid", cartResponse?.uuid)
        b.putInt("quantity", item.quantity)
        b.putString("item_id", item.id.toString())
        b.putString("item_name", item.name)
        // "value" is the item's selection price, while "price" is the selected variant's price, or
        // 0 when no variant is selected.
        b.putFloat("value", item.getSelectionPrice())
        b.putFloat("price", item.getSelectedVariant()?.price ?: 0f)
        b.putString("item_category", item.sectionId.toString())
        b.putDouble("address_latitude", address.latitude)
        b.putDouble("address_longitude", address.longitude)
        // Without a restaurant the id is stored as the text "null" rather than left out.
        b.putString("restaurant_id", item.restaurant?.id?.toString() ?: "null")
        b.putString("item_has_image", (!item.getImageUrl().isNullOrBlank()).toString())
        b.putString("menu_deal", item.getSelectedVariant()?.menuDealAction ?: "null")
        b.putString("vertical", vertical)
        // Reads the stored search term from default shared preferences under the app's search term
        // key, falling back to an empty string when it is unset.
        b.putString(
            "ss_search_term", PreferenceManager
                .getDefaultSharedPreferences(MrDApp.getInstance().applicationContext)
                .getString(MrDApp.getInstance().getString(R.string.search_term_key), "")
        )
        return b
    }

    /**
     * The address is fetched once and shared by the Braze and Firebase calls. Adjust gets no
     * address. The Adjust call only launches its coroutine, so this returns without waiting for
     * Adjust to finish.
     */
    private suspend fun handleItemAdded(event: CartEvent.AddItemToCart) {
        val address = addressRepository.fetchSessionAddress()
        val hasImage = !event.item.getImageUrl().isNullOrBlank()
        logBrazeEvent(event, address)
        logFirebaseItemEvent(event, address, hasImage)
        trackAdjustItemAdded(event)
    }

    private suspend fun fillAdjustParameters(
        restaurant: RestaurantDTO?,
        event: AdjustEvent
    ): AdjustEvent {
        // When no user is cached, ubid falls back to 0, so "cli_ubid" is sent as "0".
        val cachedUser: UserDTO? = userRepository.execute()
        val ubid = cachedUser?.id ?: 0

        // All five partner parameters are added together and only when a restaurant is given. With
        // no restaurant, the event is returned with only the parameters the caller already set.
        restaurant?.let {
            event.addPartnerParameter("restaurant_id", "${it.id}")
            event.addPartnerParameter("restaurant_name", it.name)
            event.addPartnerParameter("cli_ubid", "${ubid}")
            event.addPartnerParameter("currency", "ZAR")
            event.addPartnerParameter("client_id", DebugFlags.clientId)
        }

        return event
    }

    private fun trackAdjustItemAdded(event: CartEvent.AddItemToCart) {
        // Quantity, price and item id are set before launching, so they are present even when the
        // restaurant lookup adds nothing.
        var adjEvent = AdjustEvent("ADJUST_EVENT_TOKEN").apply {
            addPartnerParameter("quantity", "${event.item.quantity}")
            addPartnerParameter("price", "${event.item.getSelectionPrice()}")
            addPartnerParameter("item_id", "${event.item.id}")
        }
        // Runs in a fresh scope not tied to the caller, so the user lookup and Adjust.trackEvent
        // happen after this method returns. Restaurant parameters are added before the event is
        // tracked.
        val job = CoroutineScope(ioDispatcher).launch {
            event.item.restaurant?.let {
                adjEvent = fillAdjustParameters(it, adjEvent)
            }
            Adjust.trackEvent(adjEvent)
        }
        job.invokeOnCompletion {
            job.cancel()
        }
    }

    private fun logBrazeEvent(event: CartEvent.AddItemToCart, address: AddressDTO?) {
        // Extends the shared item bundle with source, index, menu source and restaurant name, then
        // converts it to Braze properties for the custom event.
        buildItemBundle(event.item, address, event.vertical).apply {
            putString("source", event.source)
            putInt("item_index", event.index)
            putString("menu_source", event.menuSource)
            putString("restaurant_name", event.item.restaurant?.name)
            braze.logCustomEvent(event.eventName, this.toBrazeProperties())
        }
    }

    private fun logPlainEvent(event: CartEvent.CartExpired) {
        analytics.logEvent(event.eventName, null)
    }

    private suspend fun handleCheckout(event: CartEvent.ClearCart) {
        val address = addressRepository.fetchSessionAddress()
        // ClearCart is logged with only the base cart, location and error keys, with no item
        // fields.
        val b = buildBaseBundle(address, event.vertical)
        analytics.logEvent(event.eventName, b)
    }

    private fun logFirebaseItemEvent(event: CartEvent.AddItemToCart, address: AddressDTO?, hasImage: Boolean) {
        val analyticArgs = event.arguments
        // Bundle.getInt returns 0 when the key is absent. If arguments exist without
        // "restaurant_id", the item's restaurant id or -1 is used instead.
        val restaurantId = analyticArgs?.takeIf { it.containsKey("restaurant_id") }
            ?.getInt("restaurant_id") ?: (event.item.restaurant?.id ?: -1)
        // The slug comes only from the event arguments and is passed through truncate(100). It is
        // null when there are no arguments or no slug.
        val slug = analyticArgs?.getString("menu_item_slug")?.truncate(100)
        val deal = event.item.getSelectedVariant()?.menuDealAction ?: "null"
        // Unlike the item bundle, this logs coordinates as strings, using "null" when there is no
        // address. For example, a missing address gives "null" here instead of 0.0.
        val addrLatitude = address?.latitude?.toString() ?: "null"
        val addrLongitude = address?.longitude?.toString() ?: "null"
        val price = event.item.getSelectionPrice().toString()

        buildItemBundle(event.item, address, event.vertical).apply {
            putString("source", event.source)
            putString("menu_source", event.menuSource)
            putInt("item_index", event.index)
            putString("vertical", event.vertical)
            // The values below replace keys set by buildItemBundle, changing types as well:
            // restaurant_id becomes an Int, and price and the coordinates become strings.
            putInt("restaurant_id", restaurantId)
            putString("menu_item_slug", slug)
            putString("item_has_image", hasImage.toString())
            putString("menu_deal", deal)
            putString("price", price)
            putString("address_latitude", addrLatitude)
            putString("address_longitude", addrLongitude)
            // Search and campaign keys are applied last, so only keys present on the event are
            // added before logging.
            putSearchParams(this, event)
            putCampaignParams(this, event)
            analytics.logEvent(event.eventName, this)
        }
    }

    private suspend fun handleOrder(event: CartEvent.FetchQuote) {
        val address = addressRepository.fetchSessionAddress()
        // FetchQuote and UpdateItemInCart both log the plain item bundle, without the source,
        // index or campaign extras used when adding an item.
        val b = buildItemBundle(event.item, address, event.vertical)
        analytics.logEvent(event.eventName, b)
    }

    private fun logPlainEventF(event: CartEvent.TapStartNewOrderClear) {
        analytics.logEvent(event.eventName, null)
    }

    private suspend fun handleCart(event: CartEvent.UpdateItemInCart) {
        val address = addressRepository.fetchSessionAddress()
        val b = buildItemBundle(event.item, address, event.vertical)
        analytics.logEvent(event.eventName, b)
    }

    private fun logPlainEventH(event: CartEvent.ViewStartNewOrderAlert) {
        analytics.logEvent(event.eventName, null)
    }

    /**
     * Each listed subtype goes to exactly one handler. The function suspends because the item,
     * cart update, quote and clear-cart handlers wait on the address fetch. The three name-only
     * events log with null parameters.
     */
    suspend fun handleEvent(event: CartEvent) = when (event) {
        is CartEvent.AddItemToCart -> handleItemAdded(event)
        is CartEvent.UpdateItemInCart -> handleCart(event)
        is CartEvent.FetchQuote -> handleOrder(event)
        is CartEvent.CartExpired -> logPlainEvent(event)
        is CartEvent.ViewStartNewOrderAlert -> logPlainEventH(event)
        is CartEvent.TapStartNewOrderClear -> logPlainEventF(event)
        is CartEvent.ClearCart -> handleCheckout(event)
    }

}
