/*
 * Sends cross-sell and cart analytics events to Firebase Analytics and, for some events, Braze.
 * Most methods start an IO coroutine that nothing holds, so they return at once and cannot be
 * awaited. Each coroutine loads the saved user, builds a shared bundle from the repositories'
 * current cart and restaurant data, then adds fields for that event. The cart-view path suspends
 * in the caller instead, and builds its bundle from the session address, the cart UUID and the
 * last cart error.
 */
package app.analytics7

import android.os.Bundle
import app.di6.AppServices
import app.di8.ServiceLocator
import app.domain.session.GetSavedUserUseCase
import address.domain.FetchSessionAddress
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.toStringMap
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CrossSellAnalytics : CartAnalytics() {
    private val mrdCartRepository = RestaurantCartRepository.getInstance()
    /**
     * Resolved once, when the object is built, so the application instance must already exist
     * before the first access to instance.
     */
    private val dependencies =
        ServiceLocator.get(MrDApp.getInstance().applicationContext, AppServices::class.java)
    private val addressUseCase: FetchSessionAddress = dependencies.getFetchSessionAddress()
    val getSavedUserUseCase: GetSavedUserUseCase = dependencies.getGetSavedUserUseCase()

    companion object {
        val instance: CrossSellAnalytics = CrossSellAnalytics()
    }

    /**
     * Common fields, read from the cart the repository holds when the event is sent. Missing data
     * gets placeholders: no saved user gives customer 0, no cart or restaurant gives restaurant
     * -1, and an unknown landing restaurant gives an empty primary_food_tag.
     */
    private fun bundle(savedUser: UserDTO?): Bundle {
        val cartResponse = RestaurantCartRepository.getInstance().cartResponse.value
        val customerId = savedUser?.id ?: 0
        val restaurantId = cartResponse?.restaurant?.id ?: -1

        val landingRestaurantDTO =
            RestaurantLandingRepository.instance.getRestaurant(restaurantId)
        val primaryTag = landingRestaurantDTO?.commaDelimitedCuisineTagString ?: ""

        return Bundle().apply {
            putInt("customer", customerId)
            putInt("restaurant", restaurantId)
            putString("primary_food_tag", primaryTag)
        }
    }

    /**
     * Adds the item id and an image flag; a null or whitespace-only image URL reports false.
     */
    private fun bundle(savedUser: UserDTO?, menuItem: MenuItemDTO): Bundle {
        return bundle(savedUser).apply {
            putInt("item", menuItem.id)
            putBoolean("item_has_image", !menuItem.getImageUrl().isNullOrBlank())
        }
    }

    fun logViewCrossSellScreen(crossSellSuggestions: List<MenuItemDTO>) {

        CoroutineScope(Dispatchers.IO).launch {
            val savedUser = getSavedUserUseCase.execute()
            // Items recommended - comma delimited string of item ids
            val itemsRecommended =
                crossSellSuggestions.map { it.id }.joinToString(",").take(100)
            val eventBundle = bundle(savedUser).apply {
                putString("items_recommended", itemsRecommended)
            }
            firebaseAnalytics.logEvent("view_cross_sell_screen", eventBundle)
        }
    }

    fun logDismissCrossSellScreen(crossSellSuggestions: List<MenuItemDTO>) {

        CoroutineScope(Dispatchers.IO).launch {
            val savedUser = getSavedUserUseCase.execute()
            // Items recommended - comma delimited string of item ids
            val itemsRecommended =
                crossSellSuggestions.map { it.id }.joinToString(",").take(100)

            val eventBundle = bundle(savedUser).apply {
                putString("items_recommended", itemsRecommended)
            }

            firebaseAnalytics.logEvent("dismiss_cross_sell_screen", eventBundle)
        }
    }

    /**
     * Add, increment and decrement share the item bundle and differ only in event name.
     */
    fun logAddCrossSellItem(menuItem: MenuItemDTO) {

        CoroutineScope(Dispatchers.IO).launch {
            val savedUser = getSavedUserUseCase.execute()

            val eventBundle = bundle(savedUser, menuItem)
            firebaseAnalytics.logEvent("add_cross_sell_item", eventBundle)
        }
    }

    fun logIncrementCrossSellItem(menuItem: MenuItemDTO) {

        CoroutineScope(Dispatchers.IO).launch {
            val savedUser = getSavedUserUseCase.execute()

            val eventBundle = bundle(savedUser, menuItem)
            firebaseAnalytics.logEvent("increment_cross_sell_item", eventBundle)
        }
    }

    fun logDecrementCrossSellItem(menuItem: MenuItemDTO) {

        CoroutineScope(Dispatchers.IO).launch {
            val savedUser = getSavedUserUseCase.execute()

            val eventBundle = bundle(savedUser, menuItem)
            firebaseAnalytics.logEvent("decrement_cross_sell_item", eventBundle)
        }
    }

    fun logContinueToCart(crossSellSuggestions: List<MenuItemDTO>) {

        CoroutineScope(Dispatchers.IO).launch {
            val savedUser = getSavedUserUseCase.execute()

            // Items selected - comma delimited string of item ids
            val cartResponse = RestaurantCartRepository.getInstance().cartResponse.value
            val cartItemIds = cartResponse?.items?.map { it.itemId }
            // Keeps suggestions whose id is among the cart's item ids; for suggestions 5 and 7 and
            // a cart holding 7 and 9 the value is "7", and with no cart response it is empty.
            val crossSellItemsAddedToCart = crossSellSuggestions.filter { item ->
                cartItemIds?.contains(item.id) ?: false
            }
            val itemsAddedToCart =
                crossSellItemsAddedToCart.map { it.id }.joinToString(",").take(100)

            val eventBundle = bundle(savedUser).apply {
                putString("items_added_to_cart", itemsAddedToCart)
            }

            // Braze gets the event name only; the bundle goes to Firebase alone.
            braze.logCustomEvent("continue_to_cart")
            firebaseAnalytics.logEvent("continue_to_cart", eventBundle)
        }
    }

    /**
     * Sent on the calling thread with no parameters, unlike the other events.
     */
    fun logCartExpiredRestaurant() {
        firebaseAnalytics.logEvent("cart_expired_restaurant", null)
    }

    /**
     * Cart UUID is null when there is no cart, vertical defaults to RESTAURANT, and both
     * coordinates are 0.0 when there is no session address.
     */
    override suspend fun fetchCartBundle(): Bundle {
        val eventBundle = Bundle()
        val address = addressUseCase.fetchSessionAddress()
        val cartResponse = mrdCartRepository.cartResponse.value
        eventBundle.putString("uuid", cartResponse?.uuid)
        eventBundle.putString("vertical", "RESTAURANT")
        eventBundle.putDouble("address_latitude", if (address != null) address.latitude else 0.0)
        eventBundle.putDouble("address_longitude", if (address != null) address.longitude else 0.0)

        // Attach details of the last cart error, if any
        val cartError = mrdCartRepository.cartError.value
        // Only the error fields that are present are added, so every error key is optional to
        // consumers.
        if (cartError != null) {
            cartError.error?.let { eventBundle.putInt("http_response_code", it.httpResponseCode) }
            cartError.error?.errorCode?.let { eventBundle.putString("api_error_code", it) }
            cartError.error?.developerMessage?.let { eventBundle.putString("api_error_message", it) }
            cartError.error?.friendlyMessage?.let { eventBundle.putString("api_friendly_message", it) }
        }
        return eventBundle
    }

    /**
     * Runs in the caller's coroutine rather than launching its own, so the caller picks the
     * thread. A non-null vertical replaces the RESTAURANT default, and null ids are left out.
     */
    suspend fun logViewCart(restaurantId: Int?, restaurantGroupId: Int?, source: String?, vertical: String?) {
        val eventBundle = fetchCartBundle().apply {
            putString("source", source)
            if (restaurantId != null) {
                putInt("restaurant_id", restaurantId)
            }
            if (restaurantGroupId != null) {
                putInt("restaurant_group_id", restaurantGroupId)
            }
            if (vertical != null) {
                putString("vertical", vertical)
            }
        }
        val properties = BrazeProperties(eventBundle.toStringMap())

        braze.logCustomEvent("view_cart", properties)
        firebaseAnalytics.logEvent("view_cart", eventBundle)
    }
}
