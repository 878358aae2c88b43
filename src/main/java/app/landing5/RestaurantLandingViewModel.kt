/*
 * Backs the restaurant landing screen: it asks RestaurantLandingRepository for the landing list
 * for the selected address and the chosen filters, then turns each returned layout into rows on
 * the LandingListAdapter held in landingListView. The screen must assign landingListView and the
 * filter adapters before handleLayout or updateLayouts run, because every row-building step
 * reaches them through nullable fields and adds nothing while they are null. Shared UI state lives
 * in addressState (address, loading overlay, far-away modal, deep-link failure) and in LiveData
 * flags that choose between the list, retry, no-results and error views. retryCount and
 * lastRequestTime tie refreshWithDelay, fetchLandingList, shouldRefreshLandingList and
 * setLoadingVisible together, so a pending delayed refresh holds back other refreshes and the
 * hiding of the loading indicator. Deep-link state, far-away address checks and analytics are
 * passed through to the injected use cases and the trackers.
 */
package app.landing5

import deliveryinfo.DeliveryInfoBottomSheet
import address.domain.AddAddressToSession
import address.domain.GetSessionFlow
import address.domain.AddressUpdateUseCase
import address.domain.HasSessionAddress
import app.analytics7.AnalyticsTracker
import bannerevents.BannerEvent
import analytics5.CartAnalyticsTracker
import analytics8.CartEvent
import analytics11.RetailStoreEvent
import app.analytics9.LandingSource
import deeplink2.ResolveResult
import deeplink2.DeeplinkResult
import feedback.ContentFragment
import address.location.FarAwayChecker
import app.adapters.LandingFilterAdapter
import app.adapters.PrimaryFilterAdapter
import app.adapters.SecondaryFilterAdapter
import app.analytics10.FirebaseEventTracker
import firebaseevents.AnalyticsEvent
import firebaseevents.AnalyticsUserEvent
import firebaseevents.ScreenEvent
import firebaseevents.SelectContentEvent
import firebaseevents.SelectPromotionEvent
import firebaseevents.ViewItemEvent
import firebaseevents.ViewItemListEvent
import firebaseevents.ViewPromotionEvent
import landing3.LandingListAdapter
import loading.LoadingChecker
import app.tracking.OnlineSalesTracker
import app.restaurants.RestaurantsUIState
import app.deeplink.router.DeepLinkHandler
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.model2.SearchCategory
import app.model2.Event
import utils.LocationPromptState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogosDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.NotificationDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.DisplayDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterResetDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingAdapterViewTypes
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.repositories.DeepLinkSessionRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.modules.RestaurantDeepLinkingModule
import com.galvevo.food.presentation.map.MapActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import java.util.Timer
import java.util.TimerTask
import com.galvevo.food.R

/**
 * Constructor parameters are the use cases this screen calls; the two repositories and both
 * trackers are taken from shared instances or built in the field initialisers instead of being
 * injected.
 */
class RestaurantLandingViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    internal val isFarAwayLocationUseCase: FarAwayChecker,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val voteForAreaUseCase: AddressUpdateUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val deepLinkRouter: DeepLinkHandler,
    private val deepLinkSessionRepository: DeepLinkSessionRepository,
    private val isFarAwayAddressStoredUsedUseCase: HasSessionAddress,
    private val addFarAwayAddressUseCase: AddAddressToSession,
    private val onlineSalesTracker: OnlineSalesTracker,
) : ViewModel() {

    /**
     * Cart, banner, search and map events go through this tracker, while Firebase screen and
     * ecommerce events go through eventHandler.
     */
    private val eventLog = CartAnalyticsTracker()

    /**
     * Built from the application's Firebase Analytics instance, so MrDApp must be initialised
     * before this view model is created.
     */
    private val eventHandler = FirebaseEventTracker(MrDApp.getInstance().firebaseAnalytics)

    /**
     * Single source of the screen's UI state; every writer reads the current value, copies it with
     * one field changed and stores the copy, so two writers that interleave would lose one change.
     */
    private val addressState = MutableStateFlow(RestaurantsUIState())
    val addressStateFlow: StateFlow<RestaurantsUIState> = addressState.asStateFlow()

    /**
     * Set once at start-up from isSignedInUseCase, so it holds the signed-in result;
     * loadingLiveData and loadingFlagLiveData expose this same value.
     */
    private val loadingState = MutableStateFlow(false)
    private val loadingStateFlow = loadingState.asStateFlow()

    val loadingLiveData = loadingState.asLiveData()

    /**
     * Both repositories are shared instances, so the landing list, swimlanes and restaurants
     * cached in them are also seen by any other user of those instances.
     */
    private val restaurantLandingRepository: RestaurantLandingRepository =
        RestaurantLandingRepository.instance
    private val shopsLandingListRepository: ShopsLandingListRepository =
        ShopsLandingListRepository.instance
    /**
     * These are the repository's own LiveData objects; writing the error here
     * (clearLandingListError, showNoResultsError) changes what every observer of the repository
     * error sees.
     */
    val landingListLiveData = restaurantLandingRepository.getLandingList()
    val landingListErrorLiveData = restaurantLandingRepository.landingListError

    /**
     * Supplies the promoIndicatorOption value that handleRestaurants and handleSwimlane copy onto
     * each restaurant.
     */
    internal val sharedPreferences: SharedPreferences? =
        PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance().applicationContext)

    /**
     * Wrapped in Event so observers can tell a value they have already handled;
     * checkLocationPrompt peeks at it to avoid posting true a second time.
     */
    var didShowLocationPromptLiveData = MutableLiveData<Event<Boolean>>()
        private set

    /**
     * The timer and its task back the delayed retry prompt in setRefreshing; onCleared cancels the
     * timer.
     */
    private var timerTask: TimerTask? = null
    private var retryTimer: Timer? = null
    /**
     * Parent of every scope made by createMainScope, so cancelling it in onCleared cancels all of
     * them at once.
     */
    private val mainScopesJob = SupervisorJob()

    var scrollPosition = 0

    val maxItemCount = 250

    /**
     * Set at the start of each fetchLandingList; refreshWithDelay compares it before and after its
     * wait to tell whether a newer request has started.
     */
    private var lastRequestTime: Long = 0
    private var lastAddressChangeTime: Long = 0

    /** Number of delayed refreshes still pending. */
    var retryCount = 0

    val fetchingFromNetworkLiveData = restaurantLandingRepository.getFetchingFromNetwork()
    val resourcesReadyLiveData = restaurantLandingRepository.getResourcesReady()

    /**
     * The current filter choice: fetchLandingList sends the primary term and the secondary list,
     * and getFilterText, getSelectedTerms and getAnalyticsRankingLabel read them.
     */
    val selectedPrimaryFilterLiveData = MutableLiveData<FilterSelectorsDTO.PrimaryFilterDTO>()
    val selectedSecondaryFiltersLiveData =
        MutableLiveData<ArrayList<FilterSelectorsDTO.SecondaryFilterDTO>>(ArrayList())

    /**
     * Invoked once here; fetchLandingList, checkFarAwayLocation and voteForArea read its current
     * value instead of collecting it.
     */
    val selectedAddressFlow = streamSelectedAddressUseCase()
    val selectedAddressLiveData = selectedAddressFlow.asLiveData()

    val isLoadingVisibleLiveData = MutableLiveData(false)
    /**
     * Null until setLocationPromptShown is called; shouldUpdateLocationPrompt compares it with
     * LocationPromptState.
     */
    private var didShowLocationPrompt: Boolean? = null

    val isRefreshingLiveData = MutableLiveData(false)
    val showRetryLiveData = MutableLiveData(false)
    val spanCountLiveData = MutableLiveData(8)
    val voteForAreaRequestedLiveData = MutableLiveData(false)
    private val visibilityLiveData = MutableLiveData(View.GONE)
    val notificationsLiveData = MutableLiveData<List<NotificationDTO>?>()

    /**
     * Set by the screen; every row-building method calls it through ?., so while it is null
     * layouts are processed without any row being added.
     */
    var landingListView: LandingListAdapter? = null
    var listLayoutState: Parcelable? = null
    var recyclerViewState: Parcelable? = null
    var filtersLayoutState: Parcelable? = null

    var selectedAddress: AddressDTO? = null
    var selectedAddressText: String? = null

    var primaryFiltersAdapter: LandingFilterAdapter? = null
    var filterSelectorsAdapter: PrimaryFilterAdapter? = null
    var secondaryFiltersAdapter: SecondaryFilterAdapter? = null

    fun getFilterAdapterSecondary(): SecondaryFilterAdapter? = secondaryFiltersAdapter

    init {
        // Runs isSignedInUseCase once in the view model scope and stores its result in
        // loadingState.
        viewModelScope.launch {
            loadingState.value = isSignedInUseCase()
        }
    }

    /**
     * Refresh only when no delayed refresh is pending and the adapter has no list yet or shows one
     * with another timestamp. Example: retryCount 0, adapter timestamp 1000 and new timestamp 2000
     * give true; retryCount 1 gives false whatever the timestamps are.
     */
    fun shouldRefreshLandingList(landingListTimeStamp: Long): Boolean {
        val currentListTimeStamp = landingListView?.timestamp
        return retryCount <= 0 && (currentListTimeStamp == null || currentListTimeStamp != landingListTimeStamp)
    }

    fun getSwimlaneByType(type: String): SwimlaneDTO? {
        // Reads the swimlane straight from the repository's cache by its type key.
        return restaurantLandingRepository.getSwimlane(type)
    }

    fun clearState() {
        deepLinkSessionRepository.clearState()
    }

    /**
     * Each call first cancels any pending timer, so only the latest call decides. With true,
     * showRetryLiveData turns true 8000 ms later unless another call cancels it first; with false,
     * it is set false at once.
     */
    fun setRefreshing(isRefreshing: Boolean) {
        timerTask?.cancel()
        retryTimer?.cancel()
        retryTimer = null
        if (isRefreshing) {
            val timer = Timer()
            retryTimer = timer
            val task = object : TimerTask() {
                override fun run() {
                    if (showRetryLiveData.value != isRefreshing) {
                        // postValue is needed because TimerTask.run executes on the timer's own
                        // background thread.
                        showRetryLiveData.postValue(isRefreshing)
                    }
                }
            }
            timer.schedule(task, 8000)
            timerTask = task
        } else {
            if (showRetryLiveData.value != isRefreshing) {
                showRetryLiveData.postValue(isRefreshing)
            }
        }
    }

    /**
     * Raises the no-results error when the all-restaurants layout came back without a showable
     * entry, then submits every other layout except filter selectors, with a filter reset row
     * first while a filter is active.
     */
    fun updateLayouts(layouts: List<LandingListDTO.LayoutDTO?>, timestamp: Long) {
        val allRestaurantsLayout = layouts.find { it?.type == LandingListDTO.LayoutType.ALL_RESTAURANTS.type }
        // The restaurant list came back but none of its entries can be shown
        val isNoResultsError = if (allRestaurantsLayout != null) {
            (allRestaurantsLayout.response?.value as? RestaurantsDTO)?.restaurantLayout?.any { layout ->
                layout.payload?.title != null || layout.restaurant?.name != null
            } == false
        } else {
            false
        }

        // An empty restaurantLayout list also counts, because any() on it is false. A missing list
        // or a response of another type gives null, which is not equal to false, so no error is
        // raised then.
        if (isNoResultsError) {
            showNoResultsError()
        }

        // Responses of these two types are handled by the filter and restaurant branches of
        // handleLayout, so they are not submitted as layouts of their own.
        val filteredLayouts = layouts.filter {
            it?.type != LandingListDTO.LayoutType.FILTER_SELECTORS.type &&
                    it?.type != LandingListDTO.LayoutType.ALL_RESTAURANTS.type
        }.toMutableList()

        // Index 0 puts the reset row above every other row; with no filter selected getFilterText
        // returns null and no row is added.
        val filterResetItem = createFilterResetLayout(getFilterText())
        if (filterResetItem != null) {
            filteredLayouts.add(0, filterResetItem)
        }

        landingListView?.submitLayouts(filteredLayouts, timestamp)
    }

    /**
     * Keeps the overlay's other fields and replaces visibility and title; calling without a title
     * clears any previous title.
     */
    fun showLoadingOverlay(show: Boolean, title: String? = null) {
        val loadingOverlay = addressState.value.loadingOverlay.copy(isVisible = show, title = title)
        addressState.value = addressState.value.copy(loadingOverlay = loadingOverlay)
    }

    /**
     * Runs in viewModelScope, so the request is cancelled with the view model. Without any
     * address, or when the repository call returns false, onResult receives null, null and false
     * on the main thread; answers from the repository are passed on with isSuccess true.
     */
    fun fetchLandingList(
        selectedAddress: AddressDTO? = null,
        userRequested: Boolean = false,
        saveTimestamp: Boolean = true,
        onResult: (result: LandingListDTO?, error: ErrorResponseDTO?, isSuccess: Boolean) -> Unit
    ): Job {
        return viewModelScope.launch {
            // Recorded before the request starts, so refreshWithDelay callbacks scheduled earlier
            // see a newer time and are skipped.
            lastRequestTime = System.currentTimeMillis()
            addressState.value = addressState.value.toLoadingState()
            // An address passed in explicitly wins over the session's current one.
            val address = selectedAddress ?: selectedAddressFlow.value
            val success = address?.let { safeAddress ->
                restaurantLandingRepository.fetchLandingList(
                    safeAddress,
                    selectedPrimaryFilterLiveData.value?.term,
                    selectedSecondaryFiltersLiveData.value,
                    userRequested,
                    saveTimestamp,
                    onResult = { result, error ->
                        viewModelScope.launch(Dispatchers.Main) {
                            // isSuccess is true here even when error is non-null, so callers must
                            // check error themselves.
                            onResult(result, error, true)
                        }
                    },
                )
            } ?: false
            // Also reached for a missing address, because the elvis operator turns a null address
            // into false.
            if (!success) {
                withContext(Dispatchers.Main) {
                    onResult(null, null, false)
                }
            }
        }
    }

    /**
     * Delegates to LoadingChecker with the flags as one array.
     */
    fun isAnyLoading(vararg isLoading: Boolean): Boolean {
        return LoadingChecker.isAnyLoading(isLoading)
    }

    /**
     * Primary term first, then secondary terms in list order, with null terms kept. Example:
     * primary pizza and secondaries vegan and open give [pizza, vegan, open].
     */
    fun getSelectedTerms(): List<String?> {
        val primaryTerm = selectedPrimaryFilterLiveData.value
        val secondaryFilters = selectedSecondaryFiltersLiveData.value
        val selectedTerms = ArrayList<String?>()
        primaryTerm?.let {
            selectedTerms.add(it.term)
        }
        secondaryFilters?.forEach {
            selectedTerms.add(it.term)
        }
        return selectedTerms
    }

    /**
     * Clears the repository's shared error, which also changes isServiceAvailable,
     * isReadyForLanding and the filter error checks.
     */
    fun clearLandingListError() {
        landingListErrorLiveData.value = null
    }

    /**
     * Marks the session as a deep-link journey before routing, so the flag is already set while
     * the banner link is handled.
     */
    suspend fun handleDeepLinkUrl(url: String) = run {
        deepLinkSessionRepository.markAsDeepLinkingJourney()
        deepLinkRouter.handleDeepLink(url, DeepLinkHandler.DeepLinkEntryPoint.BANNER)
    }

    /**
     * Keeps the stored address when the new one has the same street address, so a re-emitted
     * address does not replace the state; with no stored address any value, null included, is
     * written.
     */
    fun updateSelectedAddress(address: AddressDTO?) {
        val currentAddress = addressState.value.address
        if (currentAddress != null && currentAddress.isSameStreetAddress(address)) return
        addressState.value = addressState.value.copy(address = address)
    }

    /**
     * Increments retryCount at once and decrements it after 500 ms, which holds back
     * shouldRefreshLandingList and setLoadingVisible(false) meanwhile. The callback runs only if
     * no fetchLandingList started during the wait. Example: a call at 0 ms and a fetch at 200 ms
     * mean the callback at 500 ms is skipped.
     */
    fun refreshWithDelay(callback: () -> Unit) {
        retryCount++
        viewModelScope.launch {
            val lastRequestTimestamp = lastRequestTime
            delay(500)
            if (lastRequestTimestamp == lastRequestTime) { // if this request was not invalidated by another
                callback()
            }
            // Decremented whether or not the callback ran, so each call counts as pending for the
            // length of its wait.
            retryCount = retryCount - 1
        }
    }

    fun setLocationPromptShown(didShowLocationPrompt: Boolean?) {
        this.didShowLocationPrompt = didShowLocationPrompt
    }

    /**
     * True when the stored flag differs from LocationPromptState.isShown(), so the screen updates
     * the prompt only when the two disagree.
     */
    fun shouldUpdateLocationPrompt(): Boolean {
        return didShowLocationPrompt != LocationPromptState.isShown()
    }

    fun getRestaurants(): List<RestaurantsDTO.RestaurantLayoutDTO> {
        return restaurantLandingRepository.getRestaurants()
    }

    /**
     * Looks up the cached restaurant by id; an id the repository does not hold gives null.
     */
    fun getRestaurantById(restaurantId: Int): RestaurantDTO? {
        return restaurantLandingRepository.getRestaurant(restaurantId)
    }

    fun getRestaurantGroupById(restaurantGroupId: Int): RestaurantsDTO.RestaurantLayoutDTO.Payload? {
        return restaurantLandingRepository.getRestaurantGroup(restaurantGroupId)
    }

    fun getShopById(shopId: Int): RestaurantDTO? {
        return shopsLandingListRepository.getShop(shopId)
    }

    /**
     * distinctBy keeps the first layout for each restaurant id; layouts without a restaurant share
     * the null key, so only the first of them survives.
     */
    fun getRestaurantLayoutsForIds(restaurantIDs: List<Int>): List<RestaurantsDTO.RestaurantLayoutDTO> {
        return restaurantLandingRepository.getRestaurantsForIDs(restaurantIDs).toList().distinctBy { it.restaurant?.id }
    }

    /**
     * A restaurants response counts only once semiStatic, deals and dynamic are all loaded; any
     * other layout counts once its response is set. Null entries are dropped.
     */
    fun getRestaurantLayoutsWithContent(): List<LandingListDTO.LayoutDTO?>? {
        return getLandingLayouts()?.filter {
            val response = (it?.response?.value as? RestaurantsDTO)
            if (response != null) {
                response.semiStatic != null && response.deals != null && response.dynamic != null
            } else {
                it?.response?.value != null
            }
        }
    }

    /**
     * Filters the repository's list in the order it holds it, without sorting by sortKey.
     */
    fun getSwimlaneLayouts(): List<LandingListDTO.LayoutDTO?>? {
        return landingListLiveData.value?.layouts?.filter { it?.type == LandingListDTO.LayoutType.SWIMLANE.type }
    }

    /**
     * Builds a FILTER_RESET row with sortKey 0, titled with the filter text; null text gives no
     * row.
     */
    private fun createFilterResetLayout(filterName: String?): LandingListDTO.LayoutDTO? {
        return if (filterName != null)
            LandingListDTO.LayoutDTO(
                type = LandingListDTO.LayoutType.FILTER_RESET.type,
                title = filterName,
                endpoint = null,
                sortKey = 0
            ).apply {
                response = MutableLiveData(FilterResetDTO(filterName))
            } else null
    }

    /**
     * False while the list error is down mode, shutout, out of bounds or bad request; with no
     * error, or any other error, the service counts as available.
     */
    fun isServiceAvailable(): Boolean =
        !(landingListErrorLiveData.value?.error?.isDownMode() == true ||
                landingListErrorLiveData.value?.error?.isShutout() == true ||
                landingListErrorLiveData.value?.error?.isOutOfBounds() == true ||
                landingListErrorLiveData.value?.error?.isBadRequest() == true)

    /**
     * An error blocks readiness even after the resources have loaded.
     */
    fun isReadyForLanding(resourcesReady: Boolean, landingListError: ErrorResponseDTO?): Boolean =
        landingListError == null && resourcesReady

    private fun findAllRestaurantsLayout(): LandingListDTO.LayoutDTO? =
        landingListLiveData.value?.layouts?.find { it?.type == LandingListDTO.LayoutType.ALL_RESTAURANTS.type }

    /**
     * The header copies title, endpoint and sortKey from the layout it labels, so it carries the
     * same sort position as that layout.
     */
    private fun createSectionHeaderLayout(
        previousLayout: LandingListDTO.LayoutDTO,
        sectionHeader: SectionHeaderDTO
    ): LandingListDTO.LayoutDTO {
        return LandingListDTO.LayoutDTO(
            type = LandingListDTO.LayoutType.SECTION_HEADER.type,
            title = previousLayout.title,
            endpoint = previousLayout.endpoint,
            sortKey = previousLayout.sortKey
        ).apply {
            response = MutableLiveData(sectionHeader)
        }
    }

    /**
     * Same as createSectionHeaderLayout but typed SWIM_LANE_SECTION_HEADER, so the adapter can
     * give swimlane headers their own view.
     */
    private fun createSwimLaneSectionHeaderLayout(
        previousLayout: LandingListDTO.LayoutDTO,
        sectionHeader: SectionHeaderDTO
    ): LandingListDTO.LayoutDTO {
        return LandingListDTO.LayoutDTO(
            type = LandingListDTO.LayoutType.SWIM_LANE_SECTION_HEADER.type,
            title = previousLayout.title,
            endpoint = previousLayout.endpoint,
            sortKey = previousLayout.sortKey
        ).apply {
            response = MutableLiveData(sectionHeader)
        }
    }

    fun getMerchandiseItemSwimlane(key: String): ItemMerchSwimlaneDTO? {
        return restaurantLandingRepository.getMerchandiseItemSwimlane(key)
    }

    /**
     * Filters take precedence over position: any selected filter gives filtered_list, otherwise
     * sortKey below 3 gives premium_ranking and the rest, including a null layout or sortKey, give
     * standard_list. Example: sortKey 2 with no filter gives premium_ranking; the same row with a
     * secondary filter gives filtered_list.
     */
    fun getAnalyticsRankingLabel(restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?): String {
        val hasFiltersApplied =
            hasActiveFilters(selectedPrimaryFilterLiveData.value, selectedSecondaryFiltersLiveData.value)
        val isListRankingSection = restaurantLayout?.sortKey?.let { it < 3 } == true

        return when {
            hasFiltersApplied -> "filtered_list"
            isListRankingSection -> "premium_ranking"
            else -> "standard_list"
        }
    }

    /**
     * An empty secondary list counts as no filter, the same as null.
     */
    fun hasActiveFilters(
        selectedPrimaryFilter: FilterSelectorsDTO.PrimaryFilterDTO?,
        selectedSecondaryFilters: List<FilterSelectorsDTO.SecondaryFilterDTO>?
    ): Boolean {
        return (selectedPrimaryFilter != null ||
                !selectedSecondaryFilters.isNullOrEmpty())
    }

    /**
     * Loads the saved user on Dispatchers.Default and calls back on the main thread; a null user
     * is passed on as it is.
     */
    fun fetchUserAndCallback(callback: (UserDTO?) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            val user = getSavedUserUseCase()
            withContext(Dispatchers.Main) {
                callback(user)
            }
        }
    }

    /**
     * Sorted ascending by sortKey; compareBy puts null keys, here null entries, before all others.
     * sortedWith returns a new list, so the LiveData's own list keeps its order.
     */
    fun getLandingLayouts(): List<LandingListDTO.LayoutDTO?>? {
        return landingListLiveData.value?.layouts?.sortedWith(compareBy<LandingListDTO.LayoutDTO?> { it?.sortKey })
    }

    /**
     * Each isDeepLink check reads the current value once and is true only for a successful result
     * with that one route type; a failed or null result gives false.
     */
    fun isDeepLinkRestaurantsBanner(): Boolean {
        val result = deepLinkSessionRepository.currentDeepLinkResult.value
        return result is DeeplinkResult.SuccessfulDeeplink && result.deepLinkRoute is RestaurantDeepLinkingModule.RestaurantsBanner
    }

    /** The app's deep-link state (DeepLinkSessionRepository) as it changes: a screen acts on a link once it is resolved. */
    val deepLinkResult: StateFlow<DeeplinkResult?> get() = deepLinkSessionRepository.currentDeepLinkResult

    fun isDeepLinkHotDeals(): Boolean {
        val result = deepLinkSessionRepository.currentDeepLinkResult.value
        return result is DeeplinkResult.SuccessfulDeeplink && result.deepLinkRoute is RestaurantDeepLinkingModule.RestaurantHotDeals
    }

    fun isDeepLinkItemMerchCampaign(): Boolean {
        val result = deepLinkSessionRepository.currentDeepLinkResult.value
        return result is DeeplinkResult.SuccessfulDeeplink && result.deepLinkRoute is RestaurantDeepLinkingModule.ItemMerchCampaign
    }

    fun isDeepLinkPrimaryFilters(): Boolean {
        val result = deepLinkSessionRepository.currentDeepLinkResult.value
        return result is DeeplinkResult.SuccessfulDeeplink && result.deepLinkRoute is RestaurantDeepLinkingModule.RestaurantPrimaryFilters
    }

    fun isDeepLinkRestaurant(): Boolean {
        val result = deepLinkSessionRepository.currentDeepLinkResult.value
        return result is DeeplinkResult.SuccessfulDeeplink && result.deepLinkRoute is RestaurantDeepLinkingModule.Restaurant
    }

    fun isDeepLinkRestaurantDetail(): Boolean {
        val result = deepLinkSessionRepository.currentDeepLinkResult.value
        return result is DeeplinkResult.SuccessfulDeeplink && result.deepLinkRoute is RestaurantDeepLinkingModule.RestaurantDetail
    }

    fun isDeepLinkBrandGroup(): Boolean {
        val result = deepLinkSessionRepository.currentDeepLinkResult.value
        return result is DeeplinkResult.SuccessfulDeeplink && result.deepLinkRoute is RestaurantDeepLinkingModule.RestaurantBrandGroup
    }

    /**
     * Acts only on a failed result: it stores the engineering reason in the UI state, then clears
     * the deep-link session state.
     */
    fun handleDeepLinkFailure() {
        val result = deepLinkSessionRepository.currentDeepLinkResult.value
        if (result is DeeplinkResult.FailedDeeplink) {
            setDeepLinkFailedReason(result.engineeringReason)
            clearState()
        }
    }

    /**
     * Falls back to UNDEFINED when no reason is given.
     */
    fun setDeepLinkFailedReason(
        deepLinkFailedReason: ResolveResult.ResolveFailed.FailureType = ResolveResult.ResolveFailed.FailureType.UNDEFINED
    ) {
        addressState.value = addressState.value.copy(deepLinkFailedReason = deepLinkFailedReason)
    }

    /**
     * Does nothing without an activity. Otherwise it shows a vertical content view with one
     * add-location button in frameContainer; the button tracks the tap and opens the map screen
     * rather than the bottom sheet.
     */
    fun showAddLocationState(
        childFragmentManager: FragmentManager,
        layoutInflater: LayoutInflater,
        activity: FragmentActivity?
    ) {
        if (activity != null) {
            val buttons = ArrayList<MaterialButton>()
            // The content root is passed only to supply layout parameters; attachToRoot false
            // leaves the button detached until ContentFragment places it.
            val button = layoutInflater.inflate(
                R.layout.filter_chip_button,
                activity.findViewById<ViewGroup>(android.R.id.content),
                false
            ) as MaterialButton
            button.text = activity.getString(R.string.string_125)
            button.icon = ContextCompat.getDrawable(activity, R.drawable.ic_pin_outline_20)
            button.setOnClickListener {
                AnalyticsTracker.trackSourcedEvent("restaurants_tab", "tap_add_location")
                openAddressSelection(activity, childFragmentManager, false)
            }
            buttons.add(button)
            val fragment = ContentFragment.create(
                ContentFragment.Orientation.VERTICAL,
                R.drawable.ic_hungry,
                null,
                activity.getString(R.string.string_23e),
                activity.getString(R.string.string_124),
                buttons
            )
            // commitAllowingStateLoss lets this run after the activity has saved its state, at the
            // cost that the replacement can be lost when that state is restored.
            childFragmentManager.beginTransaction().replace(R.id.frameContainer, fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Empties the adapter and sets PREVENT_WHEN_EMPTY, so a saved scroll position is restored only
     * once new items arrive.
     */
    fun clearLandingList() {
        landingListView?.clear()
        landingListView?.reset()
        landingListView?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        landingListView?.clearCache()
        landingListView?.notifyReset()
    }

    /** True when every layout has either loaded its content or reported an error. */
    fun isLandingListComplete(): Boolean {
        // No list at all counts as incomplete, while an empty layout list counts as complete
        // because all() is true on it; a null entry has neither content nor errors and makes the
        // list incomplete.
        val layouts = getLandingLayouts() ?: return false
        return layouts.all { layout ->
            val response = layout?.response?.value
            // An errors value that is present but empty does not count as an error.
            val hasErrors = layout?.errors?.value != null && layout.errors?.value?.isEmpty() != true
            if (response is RestaurantsDTO) {
                hasErrors || (response.semiStatic != null && response.deals != null && response.dynamic != null)
            } else {
                hasErrors || response != null
            }
        }
    }

    /**
     * Any one of four conditions counts: no landing list, a list-level error, a non-empty error
     * among the first five layouts by sortKey, or a non-empty error on the all-restaurants layout.
     */
    fun hasLandingListErrors(): Boolean {
        val landingList = restaurantLandingRepository.getLandingList().value
        val landingListError = restaurantLandingRepository.landingListError.value
        // Errors of the first layout among the top five that reported any
        val topLayoutErrors = getLandingLayouts()?.take(5)
            ?.find { it?.errors?.value != null && it.errors?.value?.isEmpty() != true }
            ?.errors?.value
        val allRestaurantsErrors = findAllRestaurantsLayout()?.errors?.value
        if (landingList == null) return true
        if (landingListError != null) return true
        if (!topLayoutErrors.isNullOrEmpty()) return true
        return !allRestaurantsErrors.isNullOrEmpty()
    }

    /**
     * Posts true once; when the last value is already true nothing is posted.
     */
    fun checkLocationPrompt(context: Context) {
        if (didShowLocationPromptLiveData.value?.peekContent() == true) return
        viewModelScope.launch {
            didShowLocationPromptLiveData.value = Event(true)
        }
    }

    /**
     * A shown prompt is recorded as true through the view model scope, a prompt not shown as false
     * right away.
     */
    fun onLocationPromptResult(didShow: Boolean, context: Context) {
        if (didShow) {
            viewModelScope.launch {
                didShowLocationPromptLiveData.value = Event(true)
            }
            return
        }
        didShowLocationPromptLiveData.value = Event(false)
    }

    /**
     * Without a selected address onResult gets false and 0 and no check runs; otherwise the
     * checker runs on Dispatchers.Default and receives that coroutine's scope.
     */
    fun checkFarAwayLocation(onResult: (Boolean, Float, String?, String?) -> Unit): Job {
        return viewModelScope.launch {
            val address = selectedAddressFlow.value
            if (address == null) {
                onResult(false, 0.0f, null, null)
            } else {
                withContext(Dispatchers.Default) {
                    // A missing distance is reported as 0; the two text slots stay empty.
                    isFarAwayLocationUseCase.checkFarAway(this, address, 5L) { isFarAway, distance, _ ->
                        onResult(isFarAway, distance ?: 0f, null, null)
                    }
                }
            }
        }
    }

    /**
     * Waits 300 ms, then stores an address not yet in the session list and raises the far-away
     * modal; an address already stored raises nothing, so each address shows the modal at most
     * once while it stays stored.
     */
    fun storeFarAwayAddress(address: AddressDTO): Job {
        return viewModelScope.launch {
            delay(300)
            if (!isFarAwayAddressStoredUsedUseCase.contains(address)) {
                addFarAwayAddressUseCase.addIfAbsent(address)
                addressState.value = addressState.value.copy(showFarAwayModal = true)
            }
        }
    }

    /**
     * Lowers only the modal flag; the address stays stored, so storeFarAwayAddress will not raise
     * the modal again for it.
     */
    fun dismissFarAwayAddressDialog() {
        addressState.value = addressState.value.copy(showFarAwayModal = false)
    }

    /**
     * Reported under the restaurant search category with the given placement.
     */
    fun trackOnlineSales(bundle: Bundle, placement: String?): Job {
        return viewModelScope.launch {
            onlineSalesTracker.trackAdClick(bundle, SearchCategory.RESTAURANT.key, placement)
        }
    }

    /**
     * The index counts banners across every banners layout in sortKey order, not within one
     * layout. Example: layouts of 3 and 2 banners, with a match on the second banner of the second
     * layout, return index 4.
     */
    fun findBannerByUuid(uuid: String): IndexedValue<BannerDTO>? {
        return (getLandingLayouts() ?: emptyList()).asSequence()
            .mapNotNull { it?.response?.value as? BannersDTO }
            .flatMap { it.banners.asSequence() }
            .withIndex()
            .firstOrNull { it.value.uuid == uuid }
    }

    /**
     * True only for the FILTER_NO_RESULTS code, once resources are ready, a list exists and some
     * filter is selected; showNoResultsError sets that code.
     */
    fun isFilterNoResults(
        resourcesReady: Boolean,
        landingList: LandingListDTO?,
        selectedPrimaryFilter: FilterSelectorsDTO.PrimaryFilterDTO?,
        selectedSecondaryFilters: List<FilterSelectorsDTO.SecondaryFilterDTO>?,
        landingListError: ErrorResponseDTO?
    ): Boolean =
        resourcesReady && landingList != null && landingListError != null &&
                landingListError.error.errorCode == "FILTER_NO_RESULTS" &&
                (selectedPrimaryFilter != null || !selectedSecondaryFilters.isNullOrEmpty())

    /**
     * Requires a filtered request, an error that isError flags and hasLandingListErrors agreeing
     * that some error is present.
     */
    fun isFilterError(
        selectedPrimaryFilter: FilterSelectorsDTO.PrimaryFilterDTO?,
        selectedSecondaryFilters: List<FilterSelectorsDTO.SecondaryFilterDTO>?,
        landingListError: ErrorResponseDTO?
    ): Boolean =
        landingListError != null && landingListError.error.isError() &&
                (selectedPrimaryFilter != null || !selectedSecondaryFilters.isNullOrEmpty()) &&
                hasLandingListErrors()

    /**
     * The counterpart of isFilterError when no filter is selected; an empty secondary list counts
     * as none.
     */
    fun isUnfilteredError(
        selectedPrimaryFilter: FilterSelectorsDTO.PrimaryFilterDTO?,
        selectedSecondaryFilters: List<FilterSelectorsDTO.SecondaryFilterDTO>?,
        landingListError: ErrorResponseDTO?
    ): Boolean =
        landingListError != null && landingListError.error.isError() && hasLandingListErrors() &&
                selectedPrimaryFilter == null && selectedSecondaryFilters.isNullOrEmpty()

    /**
     * Main-thread scope whose job is a SupervisorJob child of mainScopesJob: a failing child does
     * not cancel its siblings, and onCleared cancels every scope made here.
     */
    fun createMainScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main + SupervisorJob(mainScopesJob))
    }

    /**
     * Chooses a handler by the runtime type of the response; any other type, or a null response,
     * is ignored.
     */
    fun handleLayout(layout: LandingListDTO.LayoutDTO) {
        when (val response = layout.response?.value) {
            is FilterSelectorsDTO -> handleFilterSelectors(response)
            is BannersDTO -> handleBanners(layout, response)
            is BrandLogosDTO -> handleBrandLogos(layout, response)
            is SwimlaneDTO -> handleSwimlane(layout, response)
            is ItemMerchSwimlaneDTO -> handleItemMerchSwimlane(layout, response)
            is RestaurantsDTO -> handleRestaurants(layout, response)
        }
    }

    /**
     * An empty or null banner list adds nothing; otherwise the banners row is added and, with a
     * non-blank title, a header sharing its sort position.
     */
    private fun handleBanners(layout: LandingListDTO.LayoutDTO, banners: BannersDTO) {
        if (banners.banners.isNullOrEmpty()) return
        landingListView?.addLayout(layout)
        if (!layout.title.isNullOrBlank()) {
            landingListView?.addLayout(createSectionHeaderLayout(layout, SectionHeaderDTO(layout.title)))
        }
    }

    private fun handleBrandLogos(layout: LandingListDTO.LayoutDTO, brandLogos: BrandLogosDTO) {
        val repository = RestaurantLandingRepository.instance
        // Logos without a title take the name of their restaurant group or first restaurant
        val namedLogos = brandLogos.brandLogos.map { logo ->
            if (logo.title == null) {
                val restaurantGroup = repository.getRestaurantGroup(logo.restaurantGroupId)
                if (restaurantGroup != null) {
                    logo.copy(title = restaurantGroup.title)
                } else {
                    // Uses the first non-null id; if that restaurant is not cached the title stays
                    // null.
                    val restaurantId = logo.idsFlattened.asSequence().filterNotNull().firstOrNull()
                    if (restaurantId != null) {
                        logo.copy(title = repository.getRestaurant(restaurantId)?.name)
                    } else {
                        logo
                    }
                }
            } else {
                logo
            }
        }
        // The named copy replaces the layout's response, so the adapter renders the filled-in
        // titles.
        layout.response = MutableLiveData(brandLogos.copy(namedLogos))
        // Checks the original list, which has the same size as the mapped one.
        if (brandLogos.brandLogos.isNotEmpty()) {
            landingListView?.addLayout(layout)
            if (!layout.title.isNullOrBlank()) {
                landingListView?.addLayout(createSectionHeaderLayout(layout, SectionHeaderDTO(layout.title)))
            }
        }
    }

    private fun handleFilterSelectors(filters: FilterSelectorsDTO) {
        // Positions follow list order from 0, and the same primary list goes to both primary
        // adapters.
        filters.primaryFilters.forEachIndexed { index, filter ->
            filter.position = index
        }
        primaryFiltersAdapter?.setFilters(filters.primaryFilters)
        filterSelectorsAdapter?.setItems(filters.primaryFilters)
        // The cast requires the secondary filters to be an ArrayList at runtime.
        secondaryFiltersAdapter?.setItems(
            filters.secondaryFilters as ArrayList<FilterSelectorsDTO.SecondaryFilterDTO>
        )
    }

    private fun handleItemMerchSwimlane(layout: LandingListDTO.LayoutDTO, swimlane: ItemMerchSwimlaneDTO) {
        // Each item gets the cached restaurant for its id, or null when the id is null or not
        // cached; the layout is added even when the swimlane has no data.
        swimlane.swimlane?.swimlaneData?.forEach { item ->
            item.restaurant = item.restaurantId?.let { restaurantLandingRepository.getRestaurant(it) }
        }
        landingListView?.addLayout(layout)
    }

    /**
     * An empty or null entry list adds nothing. Otherwise every swimlane layout is handled first,
     * so swimlane rows are added before the restaurant rows built here.
     */
    private fun handleRestaurants(layout: LandingListDTO.LayoutDTO, restaurants: RestaurantsDTO) {
        if (restaurants.restaurantLayout.isNullOrEmpty()) return
        getSwimlaneLayouts()?.forEach { swimlaneLayout ->
            if (swimlaneLayout != null) {
                handleLayout(swimlaneLayout)
            }
        }
        // Default 1 when the key is unset; null only when no preferences are available.
        val promoIndicatorOption = sharedPreferences?.getLong("promoIndicatorOption", 1L)
        val restaurantLayouts = restaurants.restaurantLayout?.mapNotNull { restaurantLayout ->
            when (restaurantLayout.type) {
                // Stack entries need a payload; entries failing their check become null and
                // mapNotNull drops them.
                RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type -> {
                    if (restaurantLayout.payload != null) {
                        if (promoIndicatorOption != null) {
                            restaurantLayout.payload?.promoIndicatorOption = promoIndicatorOption
                        }
                        // The row's sortKey is the parent's plus the entry's own, null counting as
                        // 0, so parent 100 and entry 3 give 103. Errors are shared with the parent
                        // layout.
                        LandingListDTO.LayoutDTO(
                            type = LandingAdapterViewTypes.VIEW_TYPE_RESTAURANT_GROUP.type.firstOrNull() ?: "",
                            title = layout.title,
                            endpoint = layout.endpoint,
                            sortKey = layout.sortKey + (restaurantLayout.sortKey ?: 0)
                        ).apply {
                            response = MutableLiveData(restaurantLayout)
                            errors = layout.errors
                        }
                    } else {
                        null
                    }
                }
                // Single restaurants need both semiStatic and dynamic data; deals are not required
                // here.
                RestaurantsDTO.RestaurantLayoutDTO.Type.RESTAURANT.type -> {
                    if (restaurantLayout.restaurant?.semiStatic != null && restaurantLayout.restaurant?.dynamic != null) {
                        if (promoIndicatorOption != null) {
                            restaurantLayout.restaurant?.promoIndicatorOption = promoIndicatorOption
                        }
                        LandingListDTO.LayoutDTO(
                            type = LandingAdapterViewTypes.VIEW_TYPE_RESTAURANT.type.firstOrNull() ?: "",
                            title = layout.title,
                            endpoint = layout.endpoint,
                            sortKey = layout.sortKey + (restaurantLayout.sortKey ?: 0)
                        ).apply {
                            response = MutableLiveData(restaurantLayout)
                            errors = layout.errors
                        }
                    } else {
                        null
                    }
                }
                else -> null
            }
        }
        if (restaurantLayouts != null) {
            landingListView?.addLayouts(*restaurantLayouts.toTypedArray())
        }
        if (!layout.title.isNullOrBlank()) {
            // No section header while a filter is applied
            if (!getFilterText().isNullOrBlank()) return
            // A header is added only when at least one row was built.
            if (!restaurantLayouts.isNullOrEmpty()) {
                landingListView?.addLayout(
                    createSectionHeaderLayout(layout, SectionHeaderDTO(layout.title, layoutType = layout.type))
                )
            }
        }
    }

    /**
     * Names are joined as the first name plus a count of the rest. Example: primary Pizza with
     * secondaries Vegan and Halal gives "Pizza + 2", a lone secondary Vegan gives Vegan, and no
     * filter gives null.
     */
    private fun getFilterText(): String? {
        val primaryFilter = selectedPrimaryFilterLiveData.value
        val secondaryFilters = selectedSecondaryFiltersLiveData.value
        val filterNames = ArrayList<String?>()
        if (primaryFilter != null) {
            filterNames.add(primaryFilter.name)
        }
        if (secondaryFilters != null) {
            filterNames.addAll(secondaryFilters.map { it.name })
        }
        if (filterNames.isEmpty()) return null
        if (filterNames.size > 1) {
            return "${filterNames.first()} + ${filterNames.size - 1}"
        }
        return filterNames.first()
    }

    private fun handleSwimlane(layout: LandingListDTO.LayoutDTO, swimlane: SwimlaneDTO) {
        val restaurantIds = swimlane.swimlane.restaurantIds
        // Swimlanes without restaurant ids add nothing.
        if (restaurantIds.isNullOrEmpty()) return
        // Unlike handleRestaurants, the default 1 is also used when no preferences are available.
        val promoIndicatorOption = sharedPreferences?.getLong("promoIndicatorOption", 1L) ?: 1L
        // sortedWith is stable, so the second sort makes sortKey the main order and the
        // restaurantIds order breaks ties. Example: ids [7, 4] with equal sortKey keep 7 before 4;
        // a lower sortKey on 4 moves it first.
        swimlane.swimlane.restaurantLayouts = getRestaurantLayoutsForIds(restaurantIds)
            .map { restaurantLayout ->
                restaurantLayout.restaurant?.promoIndicatorOption = promoIndicatorOption
                restaurantLayout
            }
            .sortedWith(compareBy { restaurantIds.indexOf(it.restaurant?.id) })
            .sortedWith(compareBy { it.sortKey })
        // The layout is added only when at least one id matched a cached restaurant.
        if (!swimlane.swimlane.restaurantLayouts.isNullOrEmpty()) {
            landingListView?.addLayout(layout)
            // Creates display when absent and fills a missing title with the layout title.
            swimlane.swimlane.display = swimlane.swimlane.display ?: DisplayDTO()
            swimlane.swimlane.display?.let { display ->
                display.title = swimlane.swimlane.display?.title ?: layout.title
            }
            if (!layout.title.isNullOrBlank()) {
                landingListView?.addLayout(
                    createSwimLaneSectionHeaderLayout(layout, SectionHeaderDTO(layout.title, null, swimlane))
                )
            }
        }
    }

    /**
     * Showing is immediate and records the time; hiding waits 500 ms on Dispatchers.Default and is
     * skipped entirely while a delayed refresh is pending, so the indicator stays up between
     * back-to-back requests.
     */
    fun setLoadingVisible(isLoading: Boolean) {
        if (isLoading) {
            lastAddressChangeTime = System.currentTimeMillis()
            if (isLoadingVisibleLiveData.value != isLoading) {
                isLoadingVisibleLiveData.value = isLoading
                return
            }
        } else if (retryCount <= 0) {
            viewModelScope.launch(Dispatchers.Default) {
                delay(500)
                if (isLoadingVisibleLiveData.value != isLoading) {
                    // postValue is needed because this runs on Dispatchers.Default, off the main
                    // thread.
                    isLoadingVisibleLiveData.postValue(isLoading)
                }
            }
        }
    }

    /**
     * The log methods are suspending pass-throughs to the Firebase tracker, so callers need a
     * coroutine.
     */
    suspend fun logAnalyticsEvent(event: AnalyticsEvent) = eventHandler.logAnalyticsEvent(event)

    fun logUserEvent(event: AnalyticsUserEvent) {
        eventHandler.logUserEvent(event)
    }

    suspend fun logScreenEvent(event: ScreenEvent) = eventHandler.logScreenEvent(event)

    suspend fun logSelectContent(event: SelectContentEvent) = eventHandler.logSelectContent(event)

    suspend fun logViewItem(event: ViewItemEvent) = eventHandler.logViewItem(event)

    suspend fun logViewItemList(event: ViewItemListEvent) = eventHandler.logViewItemList(event)

    suspend fun logViewPromotion(event: ViewPromotionEvent) = eventHandler.logViewPromotion(event)

    suspend fun logSelectPromotion(event: SelectPromotionEvent) = eventHandler.logSelectPromotion(event)

    fun trackCartEvent(event: CartEvent) {
        eventLog.trackEvent(event)
    }

    suspend fun trackBannerEvent(event: BannerEvent) = eventLog.trackBannerEvent(event)

    suspend fun onSearchEvent(event: RetailStoreEvent) = eventLog.trackSuspendingEvent(event)

    fun onMapEvent(event: LandingSource) = eventLog.sendBrazeEvent(event)

    /**
     * Large and deluxe banners log a banner click and a select-promotion event concurrently and
     * return the event name at once, before either is logged; any other banner type logs nothing
     * and returns an empty string.
     */
    fun trackBannerClick(banner: BannerDTO, position: Int): String {
        if (banner.type == BannerDTO.LayoutType.LARGE_BANNER.type) {
            val event = BannerEvent.LargeBannerClick(
                position,
                banner.analyticsId,
                banner.bannerCampaignName,
                banner.uuid,
                banner.adminCampaignUUID
            )
            val eventName = event.eventName
            viewModelScope.launch {
                listOf(
                    viewModelScope.async { trackBannerEvent(event) },
                    viewModelScope.async { logSelectPromotion(SelectPromotionEvent(position)) },
                ).awaitAll()
            }
            return eventName
        }
        if (banner.type == BannerDTO.LayoutType.DELUXE_BANNER.type) {
            val event = BannerEvent.DeluxeBannerClick(
                position,
                banner.analyticsId,
                banner.bannerCampaignName,
                banner.uuid,
                banner.adminCampaignUUID
            )
            val eventName = event.eventName
            viewModelScope.launch {
                listOf(
                    viewModelScope.async { trackBannerEvent(event) },
                    viewModelScope.async { logSelectPromotion(SelectPromotionEvent(position)) },
                ).awaitAll()
            }
            return eventName
        }
        return ""
    }

    /**
     * Case-insensitive match on deeplinkPath, so pizza matches Pizza; the first match wins, and
     * with no list the result is null.
     */
    fun findPrimaryFilterByDeeplinkPath(filterName: String): FilterSelectorsDTO.PrimaryFilterDTO? {
        val primaryFilters = landingListLiveData.value?.filterSelectors?.primaryFilters ?: emptyList()
        return primaryFilters.firstOrNull { it.deeplinkPath.equals(filterName, ignoreCase = true) }
    }

    /**
     * Without an address submitAddress is not called; both a missing address and a null result
     * from submitAddress are recorded in Crashlytics. The tap is tracked and the request flag set
     * in every case.
     */
    fun voteForArea(email: String) {
        if (selectedAddressFlow.value == null || voteForAreaUseCase.submitAddress(viewModelScope, email) { } == null) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Vote for area - Error: null address"))
        }
        AnalyticsTracker.trackSimpleEvent("tap_vote_for_my_area")
        voteForAreaRequestedLiveData.value = true
    }

    /**
     * With openSheet false it opens the map screen, where CLEAR_TOP with SINGLE_TOP brings an
     * existing map activity forward and closes those above it instead of stacking a new one; with
     * true it shows the delivery info bottom sheet.
     */
    fun openAddressSelection(context: Context, supportFragmentManager: FragmentManager, openSheet: Boolean) {
        if (!openSheet) {
            val intent = Intent(context, MapActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
            return
        }
        val sheet = DeliveryInfoBottomSheet.newInstance()
        sheet.show(supportFragmentManager, sheet.tag)
    }

    /**
     * Tied to viewModelScope, so the callback is dropped if the view model is cleared before the
     * delay ends.
     */
    fun runAfterDelay(delay: Long, callback: () -> Unit) {
        viewModelScope.launch {
            delay(delay)
            callback()
        }
    }

    /**
     * Writes the FILTER_NO_RESULTS code that isFilterNoResults, shouldShowFilterNoResults and
     * isEmptyStateVisible check for.
     */
    fun showNoResultsError() {
        landingListErrorLiveData.value = ErrorResponseDTO(
            "FILTER_NO_RESULTS",
            "No results near you",
            "Try adjusting your filters.",
            "No results"
        )
    }

    /**
     * Each restaurants response overwrites the previous value, so the last one in sortKey order
     * decides, null notifications included; with none the value stays as it was.
     */
    fun updateNotifications() {
        getLandingLayouts()?.forEach { layout ->
            val response = layout?.response?.value
            if (response is RestaurantsDTO) {
                notificationsLiveData.value = response.notifications
            }
        }
    }

    /**
     * Stops every child main scope and any pending retry timer; viewModelScope is cancelled by
     * ViewModel itself.
     */
    override fun onCleared() {
        super.onCleared()
        mainScopesJob.cancel()
        retryTimer?.cancel()
    }

    // Data-binding views of the state above (landing screen, filter no-results and filter error layouts).
    val primaryFilterLiveData: LiveData<FilterSelectorsDTO.PrimaryFilterDTO>
        get() = selectedPrimaryFilterLiveData

    /** Terms of the selected secondary filters; one instance, so bindings keep observing it. */
    val secondaryFilterLiveData: LiveData<List<String>> by lazy {
        selectedSecondaryFiltersLiveData.map { filters -> filters.map { it.term } }
    }

    val loadingVisibleLiveData: LiveData<Boolean>
        get() = isLoadingVisibleLiveData

    val refreshingLiveData: LiveData<Boolean>
        get() = isRefreshingLiveData

    val loadingFlagLiveData: LiveData<Boolean>
        get() = loadingLiveData

    val loadingStateLiveData: LiveData<Boolean>
        get() = fetchingFromNetworkLiveData

    /** Visibility (View.VISIBLE/GONE) of the filter selectors' search bar. */
    val filterSelectorsLiveData: MutableLiveData<Int>
        get() = visibilityLiveData

    val listItems: LiveData<ArrayList<FilterSelectorsDTO.SecondaryFilterDTO>>
        get() = selectedSecondaryFiltersLiveData

    val primaryFilter: LiveData<FilterSelectorsDTO.PrimaryFilterDTO>
        get() = selectedPrimaryFilterLiveData

    val errorResponse: LiveData<ErrorResponseDTO?>
        get() = landingListErrorLiveData

    val stateFlag: LiveData<Boolean>
        get() = isLoadingVisibleLiveData

    /** True while any of the given loading flags is set; the filter views stay hidden meanwhile. */
    fun areAllLoaded(vararg isLoading: Boolean): Boolean = isAnyLoading(*isLoading)

    /**
     * Same rule as isFilterNoResults, but takes the secondary filters as terms for binding.
     */
    fun shouldShowFilterNoResults(
        resourcesReady: Boolean,
        landingList: LandingListDTO?,
        selectedPrimaryFilter: FilterSelectorsDTO.PrimaryFilterDTO?,
        selectedSecondaryFilters: List<String>?,
        landingListError: ErrorResponseDTO?
    ): Boolean =
        resourcesReady && landingList != null && landingListError != null &&
                landingListError.error.errorCode == "FILTER_NO_RESULTS" &&
                (selectedPrimaryFilter != null || !selectedSecondaryFilters.isNullOrEmpty())

    /** A filtered request failed: the error (or no-results) containers replace the list. */
    fun shouldShowNoResultsMessage(
        selectedPrimaryFilter: FilterSelectorsDTO.PrimaryFilterDTO?,
        selectedSecondaryFilters: List<*>?,
        landingListError: ErrorResponseDTO?
    ): Boolean =
        landingListError != null && (selectedPrimaryFilter != null || !selectedSecondaryFilters.isNullOrEmpty())

    /** The filter error view gives way when there is no filter error, or it is the no-results case. */
    fun isEmptyStateVisible(
        selectedPrimaryFilter: FilterSelectorsDTO.PrimaryFilterDTO?,
        selectedSecondaryFilters: List<*>?,
        landingListError: ErrorResponseDTO?
    ): Boolean =
        landingListError == null || landingListError.error.errorCode == "FILTER_NO_RESULTS" ||
                !landingListError.error.isError() ||
                (selectedPrimaryFilter == null && selectedSecondaryFilters.isNullOrEmpty())

    /**
     * Inverse of the loading flag.
     */
    fun isVisible(isLoading: Boolean): Boolean = !isLoading
}
