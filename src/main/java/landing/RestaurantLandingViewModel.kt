/*
 * Holds the restaurant detail screen's state in LiveData: the loaded restaurant, its menu, its
 * reviews, loading flags and an address error event. loadRestaurant or loadRestaurantDetails fills
 * the private restaurant holder. fetchMenu, loadReviews, the tracking calls and the deal getters
 * read that holder, so they need a restaurant loaded first to do anything useful. bundleArguments
 * carries menu item slug and variant keys: loadMerchandisedItem may write them, and fetchMenu
 * reads them and drops them once a menu arrives. The visibility helpers turn restaurant fields
 * into View.GONE or View.VISIBLE.
 */
package landing

import address.domain.SelectAddress
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.tracking.AnalyticsFacade
import app.braze.RestaurantViewTracker
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase
import app.landing3.LandingLoader
import app.landing4.LandingPrefetcher
import app.model2.BooleanEvent
import app.model2.SearchCategory
import app.tracking.OnlineSalesTracker
import analytics.menu.MenuSearchEvent
import com.braze.Braze
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manages UI data related/required by the restaurant screen
 */
class RestaurantLandingViewModel(
    private val setSelectedAddressUseCase: SelectAddress,
    private val savedUserUseCase: GetSavedUserUseCase,
    private val userSessionUseCase: GetUserSessionUseCase,
    private val brazeUserAttributesUseCase: RestaurantViewTracker,
    private val onlineSalesTracker: OnlineSalesTracker
) : ViewModel() {

    /**
     * Built at construction from the application singleton's analytics and the Braze instance;
     * trackEvent sends every menu search event through it.
     */
    private val eventTracker: AnalyticsFacade = AnalyticsFacade(
        MrDApp.getInstance().analytics,
        Braze.getInstance(MrDApp.getInstance())
    )

    /**
     * Read and changed in place: loadMerchandisedItem writes the menu item keys, fetchMenu and
     * loadMerchandisedItem remove keys, and loadRestaurantFromBundle reads key_vertical.
     */
    var bundleArguments: Bundle? = null

    var analyticsSource: String? = null

    /**
     * Used by getBanner as the banner uuid; null is passed on as an empty string.
     */
    var bannerKey: String? = null

    /**
     * Also exposed through restaurantLiveData, which returns this same mutable object, so holders
     * of that getter can write it too.
     */
    private val restaurant = MutableLiveData<RestaurantDTO?>()
    /**
     * Decides which repository getBanner queries and supplies the vertical key sent with
     * LogViewMenu.
     */
    var verticalType: SearchCategory = SearchCategory.RESTAURANT

    private val restaurantLandingRepository = RestaurantLandingRepository.instance
    private val shopsLandingListRepository = ShopsLandingListRepository.instance
    val menuLiveData = MutableLiveData<MenuDTO?>()
    val menuErrorLiveData = MutableLiveData<ErrorResponseDTO?>()
    /**
     * Starts true so the screen shows loading until fetchMenu, a failed loadRestaurant or the
     * merchandise fetch clears it.
     */
    val loadingLiveData = MutableLiveData(true)
    val reviewsLiveData = MutableLiveData<RestaurantReviewsDTO?>()
    val reviewsErrorLiveData = MutableLiveData<ErrorResponseDTO?>()
    /**
     * Becomes null when the reviews response or its list is null, not only false.
     */
    val reviewsEmptyLiveData = MutableLiveData<Boolean?>(false)
    val reviewsLoadingLiveData = MutableLiveData(false)
    val addressErrorLiveData = MutableLiveData(BooleanEvent(false))
    val mapVisibilityLiveData = MutableLiveData(View.GONE)

    fun fetchMenu(forceRetry: Boolean = false, onSelectedEntity: (SelectedEntityDTO) -> Unit) {
        val menuId = restaurant.value?.menuId
        // && binds tighter than ||, so this reads (same menu id and no forced retry) or no menu
        // id. Example: a loaded menu id 5 and a restaurant menuId 5 skip the fetch, unless
        // forceRetry is true.
        if (menuLiveData.value?.id == restaurant.value?.menuId && !forceRetry || menuId == null) {
            loadingLiveData.value = false
            return
        }

        val slug = bundleArguments?.getString("menu_item_slug")
        val variantName = bundleArguments?.getString("menu_item_variant_name")

        loadingLiveData.value = true

        val repository = RestaurantRepository.instance
        // Menu and error are published together, and loading is cleared on success or failure
        // alike.
        repository.getMenu(menuId, slug, variantName) { menu, errorResponse ->
            menuLiveData.value = menu
            menuErrorLiveData.value = errorResponse
            loadingLiveData.value = false
            if (menu != null) {
                val selectedEntity = menu.selectedEntity
                if (selectedEntity != null) {
                    onSelectedEntity(selectedEntity)
                }
                // The deep-link keys are dropped only after a non-null menu, so a failed fetch
                // keeps them for a retry and later fetches do not select the item again.
                bundleArguments?.remove("menu_item_slug")
                bundleArguments?.remove("menu_item_variant_name")
            }
        }
    }

    /**
     * Checks the restaurant cache first and falls back to the shop cache for the same id.
     */
    fun findRestaurant(id: Int): RestaurantDTO? =
        restaurantLandingRepository.getRestaurant(id) ?: shopsLandingListRepository.getShop(id)

    fun loadRestaurant(id: Int, onResult: (RestaurantDTO?) -> Unit) {

        // Clearing the menu makes fetchMenu's id comparison fail, so the new restaurant's menu is
        // fetched.
        clearMenu()

        loadingLiveData.value = true
        // While the id resolves, isDifferentRestaurant returns true and methods that read the
        // restaurant have nothing to work on.
        restaurant.value = null

        // Two stages: resolve through LandingLoader, then fall back to a fresh prefetch. Only a
        // failure at both stages clears loading and raises the address error; on success loading
        // is left for fetchMenu to clear.
        LandingLoader.launchResolve(viewModelScope, id) { freshRestaurant ->
            if (freshRestaurant == null) {
                // Nothing resolved, so fetch the landing data again
                LandingPrefetcher.prefetchLanding(
                    viewModelScope,
                    id
                ) { freshRestaurantAfterRetry ->
                    if (freshRestaurantAfterRetry != null) {
                        restaurant.value = freshRestaurantAfterRetry
                    } else {
                        addressErrorLiveData.value = BooleanEvent(true)
                        loadingLiveData.value = false
                    }
                    onResult(freshRestaurantAfterRetry)
                }
            } else {
                restaurant.value = freshRestaurant
                onResult(freshRestaurant)
            }
        }
    }

    fun loadReviews() {
        reviewsLoadingLiveData.value = true
        // Reviews are requested by the loaded restaurant's id; the flag is reset only inside the
        // callback.
        restaurant.value?.let { restaurant ->
            val repository = RestaurantRepository.instance
            repository.getReviews(restaurant.id) { reviews, errorResponse ->
                reviewsLiveData.value = reviews
                reviewsEmptyLiveData.value = reviews?.reviews?.isEmpty()
                reviewsErrorLiveData.value = errorResponse
                reviewsLoadingLiveData.value = false
            }
        }
    }

    /**
     * Suspends, so callers have to run it from a coroutine, as the tracking methods below do.
     */
    suspend fun trackEvent(event: MenuSearchEvent) =
        eventTracker.trackSearchEvent(event)

    /**
     * The callback runs after the event is tracked, inside viewModelScope.
     */
    fun trackRestaurantDetails(callback: () -> Unit) =
        viewModelScope.launch {
            // Plain let rather than ?.let, so the event is still sent, with a null id and name,
            // when no restaurant is loaded.
            restaurant.value.let { restaurantDTO ->
                trackEvent(
                    MenuSearchEvent.LogTapMenuSearch(
                        restaurantId = restaurantDTO?.id,
                        restaurantName = restaurantDTO?.displayName,
                        buttonType = "default",
                        source = analyticsSource
                    )
                )
            }
            callback()
        }

    fun trackBannerSelected(displayName: String?) =
        viewModelScope.launch {
            // The banner is looked up at tap time from the current bannerKey and verticalType.
            restaurant.value.let { restaurantDTO ->
                val banner = getBanner()
                trackEvent(
                    MenuSearchEvent.LogViewMenu(
                        restaurantDTO?.id,
                        displayName,
                        restaurantDTO?.restaurantGroupId,
                        verticalType.key,
                        analyticsSource,
                        banner?.analyticsId,
                        banner?.bannerCampaignName,
                        banner?.uuid,
                        banner?.adminCampaignUUID,
                        restaurantDTO?.isDelivery,
                        restaurantDTO?.isSponsored
                    )
                )
            }
        }

    val restaurantLiveData: MutableLiveData<RestaurantDTO?>
        get() = restaurant

    /**
     * Restaurants use the restaurant landing banners and every other vertical uses the shops list
     * banners.
     */
    private fun getBanner() =
        if (verticalType == SearchCategory.RESTAURANT)
            restaurantLandingRepository.getBanner(
                uuid = bannerKey ?: ""
            )
        else
            shopsLandingListRepository.getBanner(
                uuid = bannerKey ?: ""
            )

    /**
     * Unlike loadRestaurant, this only prefetches, leaves the loading flag alone and keeps the
     * previous restaurant when the prefetch returns null.
     */
    fun loadRestaurantDetails(restaurantId: Int, onResult: (RestaurantDTO?) -> Unit) {
        clearMenu()
        LandingPrefetcher.prefetchLanding(
            viewModelScope,
            restaurantId
        ) { freshRestaurant ->
            if (freshRestaurant != null) {
                restaurant.value = freshRestaurant
            }
            onResult(freshRestaurant)
        }
    }

    /**
     * A null source saves nothing; otherwise the source is stored through EventRepository inside
     * viewModelScope.
     */
    fun saveRestaurantDetailsSource(context: Context, source: String?) {
        viewModelScope.launch {
            source?.let {
                EventRepository
                    .instance
                    .saveRestaurantDetailsSource(context, it)
            }
        }
    }

    /**
     * A null address is ignored; otherwise the selection runs in viewModelScope.
     */
    fun setSelectedAddress(address: AddressDTO?) {
        address?.let { setAddress ->
            viewModelScope.launch {
                setSelectedAddressUseCase.selectAddress(setAddress)
            }
        }
    }

    fun setFromAddressDialog(isFromDialog: Boolean) =
        userSessionUseCase.getSession().setFromAddressDialog(isFromDialog)

    /**
     * Returns null when no restaurant is loaded; otherwise the view is logged for the current
     * restaurant.
     */
    fun logRestaurantView(): Unit? =
        restaurant.value?.let { brazeUserAttributesUseCase.trackRestaurantView(it) }

    /** Called once a restaurant is bound on the detail screen: logs its view. */
    fun onRestaurantLoaded() {
        logRestaurantView()
    }

    /**
     * Republishes the loaded restaurant from the repositories' cache, which may hold newer data
     * for the same id. Nothing changes when no restaurant is loaded or the cache lacks it.
     */
    fun refreshCachedState() {
        val id = restaurant.value?.id ?: return
        findRestaurant(id)?.let { restaurant.value = it }
    }

    /** The search term the user last saved, as the detail screen read it from preferences. */
    private var savedSearchTerm: String = ""

    fun getSavedSearchTerm(): String = savedSearchTerm

    fun setSavedSearchTerm(searchTerm: String) {
        savedSearchTerm = searchTerm
    }

    /**
     * The vertical comes from key_vertical in bundleArguments, not from the bundle parameter, and
     * defaults to RESTAURANT. The stored int indexes SearchCategory.entries directly, so it must
     * be a valid ordinal.
     */
    fun loadRestaurantFromBundle(bundle: Bundle,GUID: String?) = viewModelScope.launch {
        onlineSalesTracker.trackAdClick(
            bundle,
            SearchCategory.entries[bundleArguments?.getInt(
                "key_vertical",
                SearchCategory.RESTAURANT.ordinal
            ) ?: SearchCategory.RESTAURANT.ordinal].key,
            GUID
        )
    }

    /**
     * True when nothing is loaded, so a first load always counts as a different restaurant.
     */
    fun isDifferentRestaurant(restaurantId: Int): Boolean =
        restaurant.value?.let { it.id != restaurantId } ?: true

    fun clearMenu() {
        menuLiveData.value = null
        menuErrorLiveData.value = null
    }

    /**
     * Restaurant ids come first and shop ids follow; ids found in both caches appear twice.
     */
    fun getAllIDs(tags: List<String>): List<Int> =
        listOf(
            *restaurantLandingRepository.getAllRestaurantIdsForTags(tags).toTypedArray(),
            *shopsLandingListRepository.getAllShopIdsForTags(tags).toTypedArray()
        )

    /**
     * GONE when the ratings count text is null, empty or blank.
     */
    fun getRatingsVisibility(restaurant: RestaurantDTO?): Int =
        if (restaurant?.statistics?.numberOfRatingsString.isNullOrBlank()) View.GONE else View.VISIBLE

    fun getDistanceVisibility(restaurant: RestaurantDTO?): Int {
        // A missing distance counts as 0 and hides the view; a distance of 1.2 shows it.
        val distance = restaurant?.distance ?: 0f
        return if (distance > 0) View.VISIBLE else View.GONE
    }

    fun getLatLonVisibility(restaurant: RestaurantDTO?): Int =
        if (restaurant?.hasLatLon == true) View.VISIBLE else View.GONE

    fun getDealsVisibility(restaurant: RestaurantDTO?): Int {
        val deals = restaurant?.deals
        val talMoreDeals = restaurant?.talMoreDeals
        // Visible if either the deals list or the tal-more deals list has an entry.
        val shouldHide = (deals.isNullOrEmpty() && talMoreDeals.isNullOrEmpty())
        return if (shouldHide) View.GONE else View.VISIBLE
    }

    /**
     * Ascending by sort value; an empty list when no restaurant or no deals are present.
     */
    fun getSortedDeals(): List<RestaurantDTO.DealDTO> =
        restaurant.value?.deals?.sortedBy { it.sort } ?: listOf()

    fun getSortedTalMoreDeals(): List<RestaurantDTO.TalMoreDealDTO> =
        restaurant.value?.talMoreDeals?.sortedBy { it.sort } ?: listOf()

    fun fetchUser(callback: (UserDTO?) -> Unit) {
        // The saved user is read on the IO dispatcher and the callback is invoked back on Main.
        viewModelScope.launch(Dispatchers.IO) {

            val userDTO = savedUserUseCase.getSavedUser()

            withContext(Dispatchers.Main) {
                callback(userDTO)
            }
        }
    }

    /**
     * Three cases: with both an endpoint and a type, the swimlane is fetched remotely and
     * onComplete runs in its callback; with only a type, the repository's
     * getMerchandiseItemSwimlane result is used and onComplete runs right after; with neither,
     * onComplete runs at once.
     */
    fun loadMerchandisedItem(onComplete: () -> Unit) = viewModelScope.launch {
        val type = bundleArguments?.getString("merchandised_item_swimlane_type")
        val endpoint = bundleArguments?.getString("merchandised_item_swimlane_endpoint")

        if (!endpoint.isNullOrBlank() && !type.isNullOrBlank()) {
            loadingLiveData.value = true
            restaurantLandingRepository.fetchMerchandisedItemSwimlaneByEndpoint(endpoint) { swimlaneResult, _ ->
                val merchandiseSwimlane = swimlaneResult?.swimlane?.swimlaneData ?: emptyList()
                if (merchandiseSwimlane.isNotEmpty()) {
                    bundleArguments?.apply {
                        putString(
                            "menu_item_slug",
                            merchandiseSwimlane.first().slug
                        )
                        putString(
                            "menu_item_variant_name",
                            merchandiseSwimlane.first().variantName
                        )
                    }
                }
                // Cleared whether or not the swimlane had items.
                loadingLiveData.value = false
                onComplete()
            }
        } else if (!type.isNullOrBlank()) {
            restaurantLandingRepository.getMerchandiseItemSwimlane(type).let { merchandiseItem ->
                val merchandiseSwimlane = merchandiseItem?.swimlane?.swimlaneData ?: emptyList()
                if (merchandiseSwimlane.isNotEmpty()) {
                    bundleArguments?.apply {
                        putString(
                            "menu_item_slug",
                            merchandiseSwimlane.first().slug
                        )
                        putString(
                            "menu_item_variant_name",
                            merchandiseSwimlane.first().variantName
                        )
                    }
                }
            }
            onComplete()
        } else onComplete()
        // Runs at the end of the coroutine body whatever branch ran, so a later call finds no type
        // and goes straight to onComplete.
        bundleArguments?.remove("merchandised_item_swimlane_type")
        bundleArguments?.remove("merchandised_item_swimlane_endpoint")
    }
}
