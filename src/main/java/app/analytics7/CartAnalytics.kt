/*
 * Logs cart actions to Firebase Analytics, and checkout also to Braze and Adjust. Each suspend
 * method gets a Bundle of cart details from the subclass's fetchCartBundle, adds event-specific
 * keys, and logs it under a fixed event name. The constructor takes its Firebase, Braze and
 * preferences instances from the MrDApp singleton, so that instance must exist before any subclass
 * is built.
 */
package app.analytics7

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.toStringMap
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R

/**
 * Abstraction for cart related analytics.
 */
abstract class CartAnalytics {
    protected val firebaseAnalytics: FirebaseAnalytics
    protected val braze: Braze
    protected val sharedPreferences: SharedPreferences

    init {
        val context = MrDApp.getInstance()
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        braze = Braze.getInstance(context)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        // Each endpoint Braze builds gets its authority replaced by the fixed host and then passes
        // through config.ApiUrlSetting.apply; the provider is static and is reinstalled on every
        // construction.
        Braze.setEndpointProvider { appboyEndpoint ->
            appboyEndpoint.buildUpon()
                .authority("monoceros.api.appboy.eu")
                .build().let { config.ApiUrlSetting.apply(it) }
        }
    }

    /**
     * Called once per logged event; each method below then adds its own keys to the returned
     * Bundle.
     */
    abstract suspend fun fetchCartBundle(): Bundle

    suspend fun clearCart() {
        val cartBundle = fetchCartBundle()
        firebaseAnalytics.logEvent("clear_cart", cartBundle)
    }

    suspend fun reduceItemInCart(itemId: Int) {
        val cartBundle = fetchCartBundle()
            .apply {
                // reduced_by is always 1, so each call logs a single-unit decrement.
                putInt("reduced_by", 1)
                putInt("item_id", itemId)
            }
        firebaseAnalytics.logEvent("redu_item_no_in_cart", cartBundle)
    }

    suspend fun fetchAnonymousCart() {
        val cartBundle = fetchCartBundle()
        firebaseAnalytics.logEvent("fetch_anonymous_cart", cartBundle)
    }

    suspend fun fetchUserCart() {
        val cartBundle = fetchCartBundle()
        firebaseAnalytics.logEvent("fetch_user_cart", cartBundle)
    }

    suspend fun increaseItemInCart(itemId: Int) {
        val cartBundle = fetchCartBundle()
            .apply {
                putInt("increased_by", 1)
                putInt("item_id", itemId)
            }
        firebaseAnalytics.logEvent("incr_item_no_in_cart", cartBundle)
    }

    suspend fun removeItemFromCart(itemId: Int) {
        val cartBundle = fetchCartBundle()
            .apply { putInt("item_id", itemId) }
        firebaseAnalytics.logEvent("remove_item_from_cart", cartBundle)
    }

    suspend fun checkoutCart(vertical: String?) {
        val cartBundle = fetchCartBundle()
            .apply {
                // Falls back to an empty string when no search context is stored; vertical is
                // added only when non-null.
                putString("ss_search_term", sharedPreferences.getString(MrDApp.getInstance().getString(R.string.pref_search_store_search_context), ""))
                vertical?.let { putString("vertical", it) }
            }
        // Braze receives the same cart data as a string map, so both services get matching
        // properties.
        val brazeProperties = BrazeProperties(cartBundle.toStringMap())

        braze.logCustomEvent("tap_checkout_in_cart", brazeProperties)
        firebaseAnalytics.logEvent("tap_checkout_in_cart", cartBundle)
        Adjust.trackEvent(AdjustEvent("34bw0h"))
    }

    fun logStartNewOrderClear() {
        // Logs no parameters and needs no cart data, so unlike the others it does not suspend.
        firebaseAnalytics.logEvent("tap_start_new_order_clear", null)
    }

    suspend fun logCartApiError(errorResponse: ErrorResponseDTO) {
        val cartBundle = fetchCartBundle()
            .apply {
                putString("api_error", errorResponse.toString())
            }
        firebaseAnalytics.logEvent("view_cart_api_error", cartBundle)
    }
}
