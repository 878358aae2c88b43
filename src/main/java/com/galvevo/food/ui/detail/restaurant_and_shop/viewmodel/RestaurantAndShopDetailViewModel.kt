/*
 * Holds the state of a restaurant or shop detail screen in LiveData and loads it through
 * repository singletons and loader callbacks. loadRestaurant fills the restaurant from
 * RestaurantLoader and falls back to LandingPrefetcher, and loadMenu and loadReviews then work
 * from that restaurant. The arguments Bundle is shared, mutable state: loadMerchandisedItems
 * writes menu item keys into it, and loadMenu reads them and then removes them. The expected order
 * is therefore setArguments, then loadRestaurant, then loadMerchandisedItems, then loadMenu.
 */
package com.galvevo.food.ui.detail.restaurant_and_shop.viewmodel

import app.model2.BooleanEvent
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.datamodel.dto.menu.SelectedEntityDTO
import com.galvevo.food.core.datamodel.dto.reviews.RestaurantReviewsDTO
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import address.domain.SetCurrentAddressUseCase
import xh.RestaurantLoader
import app.landing4.LandingPrefetcher

class RestaurantAndShopDetailViewModel(
    private val setCurrentAddressUseCase: SetCurrentAddressUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val getUserSessionUseCase: GetUserSessionUseCase
) : ViewModel() {

    /**
     * Set to null at the start of loadRestaurant, so until a result arrives the menu, reviews and
     * sorted deals all see no restaurant.
     */
    private val restaurant = MutableLiveData<RestaurantDTO?>()
    private val restaurantRepository = RestaurantLandingRepository.instance
    private val shopsRepository = ShopsLandingListRepository.instance
    private val menu = MutableLiveData<MenuDTO?>()
    private val menuError = MutableLiveData<ErrorResponseDTO?>()
    /**
     * The same Bundle object passed to setArguments; the methods here add keys to it and remove
     * keys from it.
     */
    private var arguments: Bundle? = null
    /**
     * Starts as true, so the screen shows as loading until one of the load paths sets it to false.
     */
    private val loading = MutableLiveData(true)
    private val reviews = MutableLiveData<RestaurantReviewsDTO?>()
    private val reviewsError = MutableLiveData<ErrorResponseDTO?>()
    private val reviewsEmpty = MutableLiveData<Boolean?>(false)
    private val reviewsLoading = MutableLiveData(false)

    /**
     * Wrapped in BooleanEvent so that an observer can tell a new not-found signal apart from the
     * previous one.
     */
    private val notFound = MutableLiveData(BooleanEvent(false))
    private var source: String? = null
    private val showEmpty = MutableLiveData(false)

    private val visibility = MutableLiveData(View.GONE)

    fun setCurrentAddress(address: AddressDTO) {
        viewModelScope.launch {
            setCurrentAddressUseCase(address)
        }
    }

    /**
     * Reads the saved user on the IO dispatcher and invokes the callback on the Main dispatcher,
     * so the callback may touch views.
     */
    fun loadUser(callback: (UserDTO?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val user = getSavedUserUseCase()
            withContext(Dispatchers.Main) {
                callback(user)
            }
        }
    }

    fun setArguments(bundle: Bundle?) {
        arguments = bundle
    }

    /**
     * Returns true while no restaurant is loaded, because null never equals an Int id.
     */
    fun isDifferentRestaurant(restaurantId: Int): Boolean {
        return restaurant.value?.id != restaurantId
    }

    /**
     * Fetches only when the restaurant has a menuId and either the current menu has a different id
     * or forceRetry is set. For example, with menuId 5 and a loaded menu with id 5, nothing is
     * fetched unless forceRetry is true, and loading drops to false.
     */
    fun loadMenu(forceRetry: Boolean = false, onSelectedEntity: (SelectedEntityDTO) -> Unit) {
        val menuId = restaurant.value?.menuId
        if (menuId != null &&
            (menu.value?.id != restaurant.value?.menuId || forceRetry)) {

            // These keys may have been placed there by loadMerchandisedItems; both are passed to
            // getMenu as they are, including null.
            val menuItemSlug = arguments?.getString("menu_item_slug")
            val menuItemVariantName = arguments?.getString("menu_item_variant_name")

            loading.value = true
            RestaurantRepository.instance.getMenu(menuId, menuItemSlug, menuItemVariantName,
                { menuDTO, error ->
                    menu.value = menuDTO
                    menuError.value = error
                    loading.value = false

                    // Once a menu is loaded, pass on its selected entity, if any, and drop the item keys from the arguments
                    if (menuDTO != null) {
                        val selectedEntity = menuDTO.selectedEntity

                        if (selectedEntity != null) {
                            onSelectedEntity(selectedEntity)
                        }

                        // The keys are removed so that a later retry or reload does not select the
                        // same item again.
                        arguments?.remove("menu_item_slug")
                        arguments?.remove("menu_item_variant_name")
                    }
                })
            return
        }

        // Reached when there is no menuId or the loaded menu already matches, so any loading
        // indicator is cleared.
        loading.value = false
    }

    /**
     * Covers three cases. When both an endpoint and a type are present, it fetches the swimlane
     * and then reads it from the repository cache. When only a type is present, it reads the cache
     * directly. Otherwise it just completes. Only the first swimlane entry's slug and variant are
     * copied into the arguments.
     */
    fun loadMerchandisedItems(onComplete: () -> Unit): Job {
        return viewModelScope.launch {

            val merchandiseItemSwimlaneType = arguments?.getString("merchandised_item_swimlane_type")
            val merchandiseItemSwimlaneEndpoint = arguments?.getString("merchandised_item_swimlane_endpoint")

            if (merchandiseItemSwimlaneEndpoint.isNullOrBlank().not() && merchandiseItemSwimlaneType.isNullOrBlank().not()) {
                loading.value = true
                restaurantRepository.fetchMerchandisedItemSwimlaneByEndpoint(merchandiseItemSwimlaneEndpoint!!,
                    { _, _ ->
                        val merchandiseItem = restaurantRepository.getMerchandiseItemSwimlane(merchandiseItemSwimlaneType!!)
                        val data = merchandiseItem?.swimlane?.swimlaneData ?: listOf()
                        if (data.isNotEmpty()) {
                            arguments?.putString("menu_item_slug", data.first().slug)
                            arguments?.putString("menu_item_variant_name", data.first().variantName)
                        }
                        loading.value = false
                        onComplete()
                    })
            } else if (merchandiseItemSwimlaneType.isNullOrBlank().not()) {
                val merchandiseItem = restaurantRepository.getMerchandiseItemSwimlane(merchandiseItemSwimlaneType!!)
                val data = merchandiseItem?.swimlane?.swimlaneData ?: listOf()
                if (data.isNotEmpty()) {
                    arguments?.putString("menu_item_slug", data.first().slug)
                    arguments?.putString("menu_item_variant_name", data.first().variantName)
                }
                onComplete()
            } else {
                onComplete()
            }

            // This runs right after the branch, which may be before the fetch callback fires; the
            // callback does not need the key because it has already captured the type in a local
            // value.
            arguments?.remove("merchandised_item_swimlane_type")
            arguments?.remove("merchandised_item_swimlane_endpoint")
        }
    }

    /**
     * Clears the menu and the restaurant first, so stale data is not shown and
     * isDifferentRestaurant becomes true. On success, loading is left as it is, and loadMenu later
     * resets it. Only when both sources return null is notFound raised and loading cleared.
     */
    fun loadRestaurant(restaurantId: Int, onResult: (RestaurantDTO?) -> Unit) {
        clearMenu()
        loading.value = true

        restaurant.value = null
        RestaurantLoader.loadRestaurant(viewModelScope, restaurantId) { restaurant ->
            if (restaurant == null) {
                LandingPrefetcher.prefetchLanding(viewModelScope, restaurantId) { restaurantDTO ->
                    if (restaurantDTO != null) {
                        this.restaurant.value = restaurantDTO
                    } else {
                        notFound.value = BooleanEvent(true)
                        loading.value = false
                    }
                    onResult(restaurantDTO)
                }
            } else {
                this.restaurant.value = restaurant
                onResult(restaurant)
            }
        }
    }

    /**
     * Needs a loaded restaurant, because its id is the key for the reviews request.
     */
    fun loadReviews() {
        reviewsLoading.value = true
        this.restaurant.value?.let {
            RestaurantRepository.instance.getReviews(it.id, { reviews, ex ->
                this.reviews.value = reviews
                // This is null when either the response or its list is null; otherwise it says
                // whether the list is empty.
                this.reviewsEmpty.value = reviews?.reviews?.isEmpty()
                this.reviewsError.value = ex
                reviewsLoading.value = false
            })
        }
    }

    /**
     * Uses only the landing prefetch. A null result keeps the current restaurant and does not
     * change loading or notFound.
     */
    fun refreshRestaurant(restaurantId: Int, onResult: (RestaurantDTO?) -> Unit) {
        clearMenu()
        LandingPrefetcher.prefetchLanding(viewModelScope, restaurantId) { restaurant ->
            if (restaurant != null) {
                this.restaurant.value = restaurant
            }
            onResult(restaurant)
        }
    }

    /**
     * A null source saves nothing.
     */
    fun saveDetailsSource(context: Context, source: String?) {
        viewModelScope.launch {
            source?.let {
                EventRepository.instance.saveRestaurantDetailsSource(context, it)
            }
        }
    }

    /**
     * The restaurant cache is checked first, so an id found there hides a shop with the same id.
     */
    fun findRestaurantOrShop(id: Int): RestaurantDTO? {
        return restaurantRepository.getRestaurant(id) ?: shopsRepository.getShop(id)
    }

    fun setSource(source: String?) {
        this.source = source
    }
    fun clearMenu() {
        menu.value = null
        menuError.value = null
    }

    /**
     * compareValues treats null as smaller, so a deal with a null sort would come first.
     */
    private class DealSortComparator : Comparator<RestaurantDTO.DealDTO> {
        override fun compare(a: RestaurantDTO.DealDTO, b: RestaurantDTO.DealDTO): Int = compareValues(a.sort, b.sort)
    }

    private class TalMoreDealSortComparator : Comparator<RestaurantDTO.TalMoreDealDTO> {
        override fun compare(a: RestaurantDTO.TalMoreDealDTO, b: RestaurantDTO.TalMoreDealDTO): Int = compareValues(a.sort, b.sort)
    }

    /**
     * For example, with deals empty and talMoreDeals null, both checks are true and the result is
     * GONE.
     */
    fun getDealsVisibility(restaurant: RestaurantDTO?): Int =
        if (restaurant?.deals.isNullOrEmpty() && restaurant?.talMoreDeals.isNullOrEmpty()) View.GONE else View.VISIBLE

    // UI Helper functions
    fun getReviews() = reviews
    fun getReviewsEmpty() = reviewsEmpty
    fun getReviewsError() = reviewsError
    fun getReviewsLoading() = reviewsLoading
    fun getMenu() = menu
    fun getMenuError() = menuError
    fun getNotFound() = notFound
    fun getVisibility() = visibility
    fun getShowEmpty(): MutableLiveData<Boolean> = showEmpty
    fun getLoading(): MutableLiveData<Boolean> = loading
    fun getRestaurant() = restaurant
    fun getArguments() = arguments

    /**
     * Restaurant ids come before shop ids; an id found in both is kept twice.
     */
    fun getIdsForTags(tags: List<String>): List<Int> {
        val ids = mutableListOf<Int>()
        ids.addAll(restaurantRepository.getAllRestaurantIdsForTags(tags))
        ids.addAll(shopsRepository.getAllShopIdsForTags(tags))
        return ids.toList()
    }

    fun setAddressFromDialog(isFromDialog: Boolean) {
        // Stores the flag on the current user session object returned by the use case.
        getUserSessionUseCase().setFromAddressDialog(isFromDialog)
    }

    fun getSource() = source

    /**
     * sortedWith is stable, so deals with equal sort values keep their original order; with no
     * restaurant or no deals the result is an empty list.
     */
    fun getSortedDeals(): List<RestaurantDTO.DealDTO> {
        return restaurant.value?.deals?.sortedWith(DealSortComparator())?.toList() ?: listOf()
    }

    fun getSortedTalMoreDeals(): List<RestaurantDTO.TalMoreDealDTO> {
        return restaurant.value?.talMoreDeals?.sortedWith(TalMoreDealSortComparator())?.toList() ?: listOf()
    }

    /**
     * A null distance counts as 0, so it is GONE; 0.4 gives VISIBLE.
     */
    fun getDistanceVisibility(restaurant: RestaurantDTO?) =
        if ((restaurant?.distance ?: 0f) > 0f) View.VISIBLE else View.GONE

    /**
     * A null or blank ratings-count string hides the reviews row.
     */
    fun getReviewsVisibility(restaurant: RestaurantDTO?) =
        if (restaurant?.statistics?.numberOfRatingsString.isNullOrBlank()) View.GONE else View.VISIBLE

    /**
     * A null hasLatLon counts as false.
     */
    fun getLatLonVisibility(restaurant: RestaurantDTO?) =
        if (restaurant?.hasLatLon == true) View.VISIBLE else View.GONE
}
