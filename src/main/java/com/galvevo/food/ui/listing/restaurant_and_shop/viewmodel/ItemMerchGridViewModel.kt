/*
 * Keeps the UI state for a grid of merchandised items and exposes it as a StateFlow, with a second
 * flow that passes on only states holding items. fetchSwimlane fills the state, either from the
 * swimlane the landing repositories already hold for a type, or through a debounced endpoint call
 * whose result is mapped to an error, empty or items state. Items from either repository get their
 * restaurant attached by id, and loadBanner adds a banner looked up in both repositories. All
 * updates go through copy on one MutableStateFlow, so each call replaces only the fields it names.
 */
package com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel

import app.model2.Vertical
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import app.ui2.createDebouncer
import app.promo.state.ContentState
import app.promo.state.ItemMerchGridUIState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter

class ItemMerchGridViewModel : ViewModel() {

    var source: String = ""

    /**
     * Single source of truth for the screen; the initial value already carries a fresh
     * LazyGridState, which updateGridState can later swap out.
     */
    private val state = MutableStateFlow(ItemMerchGridUIState(LazyGridState()))

    val stateFlow: StateFlow<ItemMerchGridUIState> = state.asStateFlow()

    /**
     * Skips default, empty and error states, so collectors see only states that carry a list of
     * items.
     */
    val swimlaneFlow: Flow<ItemMerchGridUIState> = state.filter { it.contentState is ContentState.ItemsContentState }

    /**
     * Endpoint fetches are submitted to this debouncer with a 500 ms delay, and it runs in
     * viewModelScope, so pending work ends with the ViewModel.
     */
    private val debouncer = viewModelScope.createDebouncer(500L, viewModelScope)

    /**
     * Looks in the shops repository first and falls back to the restaurant repository only when no
     * shop has that id.
     */
    private fun findRestaurant(restaurantId: Int): RestaurantDTO? {
        val shop = ShopsLandingListRepository.instance.getShop(restaurantId)
        if (shop != null) return shop
        return RestaurantLandingRepository.instance.getRestaurant(restaurantId)
    }

    /**
     * Mutates the given items in place by filling a missing restaurant and returns the same
     * objects; a null list gives an empty list, and an item whose restaurant is already set is
     * left alone.
     */
    private fun attachRestaurants(
        vertical: Vertical,
        data: List<ItemMerchSwimlaneItemDTO>?
    ): List<ItemMerchSwimlaneItemDTO> {
        return data?.map { swimlaneItem ->
            if (vertical == Vertical.RESTAURANT) {
                if (swimlaneItem.restaurant == null) {
                    // A null restaurantId is looked up as id 0.
                    swimlaneItem.restaurant =
                        RestaurantLandingRepository.instance
                            .getRestaurant(swimlaneItem.restaurantId ?: 0)
                }
            } else {
                if (swimlaneItem.restaurant == null) {
                    swimlaneItem.restaurant =
                        findRestaurant(swimlaneItem.restaurantId ?: 0)
                }
            }
            swimlaneItem
        } ?: emptyList()

    }

    /**
     * Tries the restaurant repository first, then shops; the result is written to state even when
     * null, clearing any earlier banner, before the callback runs on the caller's thread.
     */
    fun loadBanner(bannerUUID: String, onLoaded: (BannerDTO?) -> Unit) {
        var banner =
            RestaurantLandingRepository.instance.getBanner(bannerUUID)
        if (banner == null) {
            banner =
                ShopsLandingListRepository.instance.getBanner(bannerUUID)
        }
        state.value = state.value.copy(banner = banner)
        onLoaded(banner)
    }

    /**
     * Runs on Dispatchers.IO; once any non-empty title is in state, later calls return without
     * work, but a call with a null title leaves the title as an empty string, so it does not block
     * a repeat call.
     */
    fun fetchSwimlane(
        vertical: Vertical,
        type: String,
        url: String? = null,
        title: String? = null,
    ) = viewModelScope.launch(Dispatchers.IO) {

        // Skip if a title is already set
        if (state.value.title.isNotEmpty()) return@launch
        if (!url.isNullOrBlank()) {
            // Shows the default content state while the debounced fetch is pending.
            state.value = state.value.copy(
                title = title ?: "",
                contentState = ContentState.DefaultContentState
            )
            debouncer.submit {
                if (vertical == Vertical.RESTAURANT) {
                    // The callback ignores its own response and reads the swimlane for this type
                    // back from the repository after the endpoint call.
                    RestaurantLandingRepository.instance.fetchMerchandisedItemSwimlaneByEndpoint(
                        url
                    ) { _, errorResponseDTO ->
                        val response =
                            RestaurantLandingRepository.instance
                                .getMerchandiseItemSwimlane(type)
                        val swimlane =
                            attachRestaurants(vertical, response?.swimlane?.swimlaneData)
                        // The error is checked before Empty, so a failed call that left no items
                        // shows Error, not Empty.
                        state.value = when {
                            // On error only the passed title is used, never the response's
                            // titleInApp; e.g. a null title with an error gives an empty title.
                            errorResponseDTO != null -> state.value.copy(
                                title = title ?: "",
                                contentState = ContentState.ErrorContentState(errorResponseDTO)
                            )
                            swimlane.isEmpty() -> state.value.copy(
                                title = title ?: response?.swimlane?.titleInApp ?: "",
                                contentState = ContentState.EmptyContentState
                            )
                            else -> state.value.copy(
                                title = title ?: response?.swimlane?.titleInApp ?: "",
                                contentState = ContentState.ItemsContentState(swimlane)
                            )
                        }
                    }
                } else {
                    // Unlike the restaurant branch, this one takes the swimlane from the
                    // callback's response.
                    ShopsLandingListRepository.instance.fetchMerchandisedItemsByEndpoint(
                        url
                    ) { response, errorResponseDTO ->
                        val data = response?.swimlane?.swimlaneData
                        val swimlane = attachRestaurants(vertical, data)
                        state.value = when {
                            errorResponseDTO != null -> state.value.copy(
                                title = title ?: "",
                                contentState = ContentState.ErrorContentState(errorResponseDTO)
                            )
                            swimlane.isEmpty() -> state.value.copy(
                                title = title ?: response?.swimlane?.titleInApp ?: "",
                                contentState = ContentState.EmptyContentState
                            )
                            else -> state.value.copy(
                                title = title ?: response?.swimlane?.titleInApp ?: "",
                                contentState = ContentState.ItemsContentState(swimlane)
                            )
                        }
                    }
                }
            }
        } else {

            // Without a url nothing is fetched: the swimlane already held for this type is shown
            // as items, and any vertical other than SHOPS reads from the restaurant repository.
            val response =
                if (vertical == Vertical.SHOPS) {
                    ShopsLandingListRepository.instance
                        .getMerchandiseItemSwimlane(type)
                } else {
                    RestaurantLandingRepository.instance
                        .getMerchandiseItemSwimlane(type)
                }
            state.value = state.value.copy(
                title = response?.swimlane?.titleInApp ?: "",
                contentState = ContentState.ItemsContentState(response?.swimlane?.swimlaneData
                    ?: emptyList())
            )
        }
    }

    /**
     * Verticals other than RESTAURANT and SHOPS fall back to the restaurant repository, the same
     * choice as the no-url branch of fetchSwimlane.
     */
    fun findMerchSwimlane(type: String, vertical: Vertical): ItemMerchSwimlaneDTO? {
        return when (vertical) {
            Vertical.RESTAURANT -> RestaurantLandingRepository.instance
                .getMerchandiseItemSwimlane(type)

            Vertical.SHOPS -> ShopsLandingListRepository.instance
                .getMerchandiseItemSwimlane(type)

            else ->
                RestaurantLandingRepository.instance
                    .getMerchandiseItemSwimlane(type)
        }
    }

    /**
     * Replaces only the grid state; the title, content state and banner stay as they are.
     */
    fun updateGridState(lazyGridState: LazyGridState) {
        state.value = state.value.copy(lazyGridState = lazyGridState)
    }
}
