package app.analytics2

import androidx.core.os.bundleOf
import app.di6.AppServices
import app.search3.SearchEvent2
import app.search3.SearchEvent2.Search
import app.search3.SearchEvent2.SearchError
import app.search3.SearchEvent2.TapRecommendedGroupItem
import app.search3.SearchEvent2.TapRestaurantOrShopItem
import app.search3.SearchEvent2.TapSearchField
import app.search3.SearchEvent2.TapSearchPill
import app.search3.SearchEvent2.TapSearchSuggestionItem
import app.search3.SearchEvent2.TapSeeMore
import app.search3.SearchEvent2.TapTagItem
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

/**
 * Handles the mapping of analytics events to Firebase analytics.
 */
class AnalyticsTracker(private val analytics: FirebaseAnalytics){

    /**
     * The services graph is pulled from the application context through a Hilt entry point when
     * the tracker is constructed, so MrDApp.getInstance() must already return the running
     * application by then.
     */
    private val appComponent: AppServices = dagger.hilt.android.EntryPointAccessors.fromApplication(MrDApp.getInstance().applicationContext, AppServices::class.java)
    /**
     * The address source is looked up once and reused; each tracked event that needs coordinates
     * calls fetchSessionAddress on it again, so every event reports the session address as of that
     * moment.
     */
    private val addressSource = appComponent.getFetchSessionAddress()

    /**
     * Routes each search event subtype to its own bundle builder; the pill and see-more handlers
     * log without fetching an address, while every other branch suspends on the address lookup
     * before logging.
     */
    suspend fun track(event: SearchEvent2){
        when(event){
            is TapSearchField -> trackSearchResultsViewed(event)
            is Search -> trackSearchResults(event)
            is SearchError -> trackSearchError(event)
            is TapTagItem -> trackTagSelected(event)
            is TapSearchSuggestionItem -> trackSelectionMade(event)
            is TapRecommendedGroupItem -> trackRestaurantGroupSelected(event)
            is TapRestaurantOrShopItem -> trackRestaurantSelected(event)
            is TapSearchPill -> trackVerticalSelected(event)
            is TapSeeMore -> trackPagination(event)
        }
    }

    /**
     * bundleOf first stores search_term even when it is null or blank; the later check only
     * overwrites it and adds ss_search_term when the term has text.
     */
    private suspend fun trackSearchError(event: SearchError){
        val address = addressSource.fetchSessionAddress()
        val lat = address.latitude
        val lng = address.longitude
        val bundle = bundleOf(
            "search_term" to event.searchTerm,
            "error_code" to event.errorCode,
            "error_message" to event.errorMessage
        )
        // For "pizza" both search_term and ss_search_term become "pizza"; for "  " search_term
        // keeps the blank value from bundleOf and ss_search_term is never added.
        if (!event.searchTerm.isNullOrBlank()) {
            bundle.putString("search_term", event.searchTerm)
            bundle.putString("ss_search_term", event.searchTerm)
        }
        // A point at exactly 0.0, 0.0 is treated as having no address and no coordinates are sent;
        // a point such as latitude 0.0 with longitude 12.5 still sends both keys.
        if(lat != 0.0 || lng != 0.0) {
            bundle.putDouble("address_latitude", lat)
            bundle.putDouble("address_longitude", lng)
        }
        // The Firebase event name comes from the event object itself, so renaming an event happens
        // on the event type, not in this class.
        analytics.logEvent(
            event.eventName,
            bundle
        )
    }

    /**
     * Unlike the tap handlers, search_term is always put as given and ss_search_term is never
     * added for this event.
     */
    private suspend fun trackSearchResults(event: Search){
        val address = addressSource.fetchSessionAddress()
        val lat = address.latitude
        val lng = address.longitude
        // bundleOf throws IllegalArgumentException for a value type a Bundle cannot hold, so any
        // new field added to these maps must be a Bundle-compatible type.
        val bundle = bundleOf(
            "search_term" to event.searchTerm,
            "vertical" to event.vertical,
            "source" to event.source,
            "restaurant_result_count" to event.restaurantCount,
            "item_suggestion_result_count" to event.suggestionsResultCount
        )
        if(lat != 0.0 || lng != 0.0) {
            bundle.putDouble("address_latitude", lat)
            bundle.putDouble("address_longitude", lng)
        }
        analytics.logEvent(
            event.eventName,
            bundle
        )
    }

    private suspend fun trackRestaurantGroupSelected(event: TapRecommendedGroupItem){
        val address = addressSource.fetchSessionAddress()
        val lat = address.latitude
        val lng = address.longitude
        // ml_generated is sent as the string "true" or "false" rather than a boolean, and every
        // tap handler follows that convention.
        val bundle = bundleOf(
            "item_index" to event.index,
            "vertical" to event.vertical,
            "ml_generated" to event.mlGenerated.toString(),
            "search_result_section" to event.searchResultSection,
            "search_result_section_title" to event.searchResultSectionTitle,
            "search_result_view_type" to event.searchResultViewType,
            "restaurant_group_id" to event.groupId,
            "selected_item_count" to event.itemCount,
            "total_restaurant_count" to event.totalRestaurantCount
        )
        if(lat != 0.0 || lng != 0.0) {
            bundle.putDouble("address_latitude", lat)
            bundle.putDouble("address_longitude", lng)
        }
        analytics.logEvent(
            event.eventName,
            bundle
        )
    }
    /**
     * Shares the tap field set with the suggestion and tag handlers, then adds the restaurant name
     * and id alongside the selection.
     */
    private suspend fun trackRestaurantSelected(event: TapRestaurantOrShopItem){
        val address = addressSource.fetchSessionAddress()
        val lat = address.latitude
        val lng = address.longitude
        val bundle = bundleOf(
            "item_index" to event.index,
            "vertical" to event.vertical,
            "ml_generated" to event.mlGenerated.toString(),
            "search_result_section" to event.searchResultSection,
            "search_result_section_title" to event.searchResultSectionTitle,
            "search_result_view_type" to event.searchResultViewType,
            "selection" to event.selection,
            "restaurant_name" to event.restaurantName,
            "restaurant_id" to event.restaurantId,
            "total_restaurant_count" to event.totalRestaurantCount
        )
        // The search term is optional here: it is added under both search_term and ss_search_term
        // only when it has non-blank text, otherwise neither key exists.
        if (!event.searchTerm.isNullOrBlank()) {
            bundle.putString("search_term", event.searchTerm)
            bundle.putString("ss_search_term", event.searchTerm)
        }
        if(lat != 0.0 || lng != 0.0) {
            bundle.putDouble("address_latitude", lat)
            bundle.putDouble("address_longitude", lng)
        }
        analytics.logEvent(
            event.eventName,
            bundle
        )
    }
    /**
     * Despite the search-field tap it handles, this logs result-section fields and the total
     * restaurant count but no search term.
     */
    private suspend fun trackSearchResultsViewed(event: TapSearchField){
        val address = addressSource.fetchSessionAddress()
        val lat = address.latitude
        val lng = address.longitude
        val bundle = bundleOf(
            "vertical" to event.vertical,
            "ml_generated" to event.mlGenerated.toString(),
            "search_result_section" to event.searchResultSection,
            "search_result_section_title" to event.searchResultSectionTitle,
            "search_result_view_type" to event.searchResultViewType,
            "total_restaurant_count" to event.totalRestaurantCount
        )
        if(lat != 0.0 || lng != 0.0) {
            bundle.putDouble("address_latitude", lat)
            bundle.putDouble("address_longitude", lng)
        }
        analytics.logEvent(
            event.eventName,
            bundle
        )
    }
    /**
     * Not suspending and fetching no address, so a pill tap logs only the vertical with no
     * coordinates.
     */
    private fun trackVerticalSelected(event: TapSearchPill){
        val bundle = bundleOf(
            "vertical" to event.vertical
        )
        analytics.logEvent(
            event.eventName,
            bundle
        )
    }
    /**
     * Builds the same section fields as the tag and group handlers; the chosen suggestion goes
     * under selection, and the search term and coordinates follow the same conditional rules.
     */
    private suspend fun trackSelectionMade(event: TapSearchSuggestionItem){
        val address = addressSource.fetchSessionAddress()
        val lat = address.latitude
        val lng = address.longitude
        val bundle = bundleOf(
            "item_index" to event.index,
            "vertical" to event.vertical,
            "ml_generated" to event.mlGenerated.toString(),
            "search_result_section" to event.searchResultSection,
            "search_result_section_title" to event.searchResultSectionTitle,
            "search_result_view_type" to event.searchResultViewType,
            "selection" to event.selection,
            "total_restaurant_count" to event.totalRestaurantCount
        )
        // A blank or null term leaves both search term keys out entirely, since bundleOf above did
        // not include search_term.
        if (!event.searchTerm.isNullOrBlank()) {
            bundle.putString("search_term", event.searchTerm)
            bundle.putString("ss_search_term", event.searchTerm)
        }
        if(lat != 0.0 || lng != 0.0) {
            bundle.putDouble("address_latitude", lat)
            bundle.putDouble("address_longitude", lng)
        }
        analytics.logEvent(
            event.eventName,
            bundle
        )
    }

    /**
     * Logs without an address lookup; search_term is put unconditionally, so a null term is stored
     * as a null value instead of being skipped.
     */
    private fun trackPagination(event: TapSeeMore){
        val bundle = bundleOf(
            "vertical" to event.vertical,
            "search_term" to event.searchTerm,
            "item_count" to event.itemCount,
            "page" to event.page
        )
        analytics.logEvent(
            event.eventName,
            bundle
        )
    }

    /**
     * Adds the selected tag name and count to the shared tap fields; the search term and
     * coordinates are included only under the same non-blank and non-zero checks as the other tap
     * handlers.
     */
    private suspend fun trackTagSelected(event: TapTagItem){
        val address = addressSource.fetchSessionAddress()
        val lat = address.latitude
        val lng = address.longitude
        val bundle = bundleOf(
            "item_index" to event.index,
            "vertical" to event.vertical,
            "ml_generated" to event.mlGenerated.toString(),
            "search_result_section" to event.searchResultSection,
            "search_result_section_title" to event.searchResultSectionTitle,
            "search_result_view_type" to event.searchResultViewType,
            "selected_tag_name" to event.tagName,
            "selected_tag_count" to event.tagCount,
            "total_restaurant_count" to event.totalRestaurantCount
        )
        // Only a term with text adds search_term and ss_search_term; "burger" sets both to
        // "burger", while an empty term adds neither.
        if (!event.searchTerm.isNullOrBlank()) {
            bundle.putString("search_term", event.searchTerm)
            bundle.putString("ss_search_term", event.searchTerm)
        }
        // Coordinates are dropped only when both are exactly zero, matching every other handler
        // that reads the session address.
        if(lat != 0.0 || lng != 0.0) {
            bundle.putDouble("address_latitude", lat)
            bundle.putDouble("address_longitude", lng)
        }
        analytics.logEvent(
            event.eventName,
            bundle
        )
    }
}
