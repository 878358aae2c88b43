/*
 * Turns search events into Firebase Analytics log calls, one parameter bundle per event type.
 * trackEvent is the only public entry: it dispatches on the event subtype to a private builder,
 * which fills a Bundle and logs it under the event's own name. The two result-view events also
 * suspend to read the session address, so that coordinates can be attached. The other four events
 * are built synchronously from their own fields. The address repository is resolved once, at
 * construction, through the service locator using the application instance.
 */
package app.analytics2

import address.domain.FetchSessionAddress
import android.os.Bundle
import androidx.core.os.bundleOf
import app.di6.AppServices
import app.di8.ServiceLocator
import app.search3.SearchEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class SearchAnalyticsTracker(private val firebaseAnalytics: FirebaseAnalytics) {

    /**
     * Resolved eagerly when the tracker is built, so the application instance must already exist
     * at that point.
     */
    private val database: AppServices = ServiceLocator.get(
        MrDApp.getInstance().getApplicationContext(), AppServices::class.java
    )

    private val repository: FetchSessionAddress = database.getFetchSessionAddress()

    private fun logSearchResults(event: SearchEvent.RestaurantPagination) {
        // Both pagination events send the same four keys; only the event name tells restaurant
        // paging from shop paging.
        val bundle = bundleOf(
            "vertical" to event.vertical,
            "search_term" to event.searchTerm,
            "item_count" to event.itemCount,
            "page" to event.page
        )
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    private fun logRestaurantClick(event: SearchEvent.SelectRestaurantFromModal) {
        val bundle = bundleOf(
            "item_index" to event.index,
            "restaurant_id" to event.restaurantId,
            "restaurant_name" to event.restaurantName,
            "search_term" to event.searchTerm,
            "total_restaurant_count" to event.totalRestaurantCount
        )
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    /**
     * Shop id and name go under the same restaurant_id and restaurant_name keys the restaurant
     * click uses; only the count key differs.
     */
    private fun logShopClick(event: SearchEvent.SelectShopFromModal) {
        val bundle = bundleOf(
            "item_index" to event.index,
            "restaurant_id" to event.shopId,
            "restaurant_name" to event.shopName,
            "search_term" to event.searchTerm,
            "total_shop_count" to event.totalShopCount
        )
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    private fun logSearchPage(event: SearchEvent.ShopPagination) {
        val bundle = bundleOf(
            "vertical" to event.vertical,
            "search_term" to event.searchTerm,
            "item_count" to event.itemCount,
            "page" to event.page
        )
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    private suspend fun buildSearchBundle(
        source: String,
        vertical: String,
        searchTerm: String?,
        count: Int
    ): Bundle {
        // The tracker keeps no copy of the address and asks the repository again for each
        // result-view event.
        val addressDto = repository.fetchSessionAddress()
        val lat = addressDto.latitude
        val lng = addressDto.longitude

        val bundle = bundleOf(
            "search_term" to searchTerm,
            "count_of_results_returned" to count,
            "vertical" to vertical,
            "source" to source,
        )

        // Coordinates are left out only when both are exactly 0.0, which counts as no address; for
        // example, (0.0, 12.5) is still logged.
        if (lat != 0.0 || lng != 0.0) {
            bundle.putDouble("address_latitude", lat)
            bundle.putDouble("address_longitude", lng)
        }
        return bundle
    }

    private suspend fun trackSearchEvent(event: SearchEvent.ViewDishSearchResults) {
        val bundle =
            buildSearchBundle(event.source, event.vertical, event.searchTerm, event.itemCount)
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    private suspend fun trackRestaurantSearchEvent(event: SearchEvent.ViewItemSearchResults) {
        val bundle =
            buildSearchBundle(event.source, event.vertical, event.searchTerm, event.itemCount)
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    suspend fun trackEvent(event: SearchEvent) {
        when (event) {
            is SearchEvent.ViewDishSearchResults -> trackSearchEvent(event)
            is SearchEvent.ViewItemSearchResults -> trackRestaurantSearchEvent(event)
            is SearchEvent.SelectRestaurantFromModal -> logRestaurantClick(event)
            is SearchEvent.SelectShopFromModal -> logShopClick(event)
            is SearchEvent.RestaurantPagination -> logSearchResults(event)
            is SearchEvent.ShopPagination -> logSearchPage(event)
        }
    }
}
