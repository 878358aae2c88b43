/*
 * Turns menu-search analytics events into Firebase Analytics log calls, each logged under the
 * event's own name with a bundle of parameters. track is the only public entry point; it picks a
 * private sender by event subtype, and that sender builds the bundle and logs it. The search and
 * view-menu senders first suspend to fetch the session address, so its latitude and longitude go
 * out with the event. That suspension is why track is a suspend function.
 */
package app.analytics3

import androidx.core.os.bundleOf
import analytics.menu.MenuSearchEvent
import app.di6.AppServices
import app.di8.ServiceLocator
import app.extensions.BooleanFormatter
import address.domain.FetchSessionAddress
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class SearchAnalyticsTracker(private val firebaseAnalytics: FirebaseAnalytics) {

    /**
     * Looked up once, when the tracker is constructed, using the application context from
     * MrDApp.getInstance(); it is not looked up again for each event.
     */
    private val appComponent = ServiceLocator.get(MrDApp.getInstance().applicationContext, AppServices::class.java)

    /**
     * Only the search and view-menu senders use this, and each calls fetchSessionAddress on every
     * event, so this class keeps no address between events.
     */
    private val addressRepository: FetchSessionAddress = appComponent.getFetchSessionAddress()

    /**
     * Sends only the four fields carried by the event and does no address lookup, so it needs no
     * suspension.
     */
    private fun sendButtonClick(event: MenuSearchEvent.LogTapMenuSearch) {
        val bundle = bundleOf(
            "restaurant_id" to event.restaurantId,
            "restaurant_name" to event.restaurantName,
            "button_type" to event.buttonType,
            "source" to event.source
        )
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    private suspend fun sendRestaurantEvent(event: MenuSearchEvent.LogViewMenu) {
        val addressDto = addressRepository.fetchSessionAddress()
        val bundle = bundleOf(
            "restaurant_id" to event.restaurantId,
            "restaurant_group_id" to event.restaurantGroupId,
            "vertical" to event.vertical,
            "source" to event.source,
            "address_latitude" to addressDto.latitude,
            "address_longitude" to addressDto.longitude
        )

        // The optional fields below are added only when non-null, so a null leaves its key out of
        // the bundle. The search term goes under ss_search_term here, not search_term as in the
        // other senders.
        if (event.searchTerm != null) {
            bundle.putString("ss_search_term", event.searchTerm)
        }

        if (event.bannerName != null) {
            bundle.putString("banner_name", event.bannerName)
        }

        if (event.bannerCampaignName != null) {
            bundle.putString("campaign_name", event.bannerCampaignName)
        }

        if (event.bannerUUID != null) {
            bundle.putString("banner_uuid", event.bannerUUID)
        }

        if (event.bannerCampaignUUID != null) {
            bundle.putString("campaign_uuid", event.bannerCampaignUUID)
        }

        // delivery and sponsored are nullable flags, stored as the strings BooleanFormatter
        // produces; a null flag leaves its key out.
        if (event.delivery != null) {
            bundle.putString("delivery", BooleanFormatter.format(event.delivery))
        }

        if (event.sponsored != null) {
            bundle.putString("sponsored", BooleanFormatter.format(event.sponsored))
        }

        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    private suspend fun sendSearchEvent(event: MenuSearchEvent.LogMenuSearch) {
        val addressDto = addressRepository.fetchSessionAddress()
        val bundle = bundleOf(
            "search_term" to event.searchTerm,
            "vertical" to event.vertical,
            "restaurant_id" to event.restaurantId,
            "count_of_results_returned" to event.countOfResultsReturned,
            "address_latitude" to addressDto.latitude,
            "address_longitude" to addressDto.longitude
        )
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    private fun sendItemEvent(event: MenuSearchEvent.LogTappedItemInMenuSearch) {
        // on_offer goes out as an integer, 1 when offer is true and 0 otherwise, not as a Boolean.
        val bundle = bundleOf(
            "item_index" to event.itemIndex,
            "item_id" to event.itemId,
            "item_name" to event.itemName,
            "restaurant_id" to event.restaurantId,
            "restaurant_name" to event.restaurantName,
            "search_term" to event.searchTerm,
            "on_offer" to if (event.offer) 1 else 0,
        )
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    /**
     * The search and view-menu cases suspend for the address lookup; the item-tap and button-tap
     * cases log at once.
     */
    suspend fun track(event: MenuSearchEvent) {
        when (event) {
            is MenuSearchEvent.LogMenuSearch -> sendSearchEvent(event)
            is MenuSearchEvent.LogTappedItemInMenuSearch -> sendItemEvent(event)
            is MenuSearchEvent.LogViewMenu -> sendRestaurantEvent(event)
            is MenuSearchEvent.LogTapMenuSearch -> sendButtonClick(event)
        }
    }
}
