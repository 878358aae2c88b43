/*
 * Loads the food landing screen and its restaurant data, keeps the parsed pieces in memory, and
 * publishes them through LiveData, StateFlow and a channel. A parsed landing list goes to
 * onLandingListResult or onLandingListRestaurantDataResult. Either one launches the layout fetches
 * and the restaurant fetches (dynamic, semi-static, filtered, deals), polls until they finish,
 * then calls a finalise method that posts the result. Each fetch turns a Retrofit Call into a
 * NetworkBoundResource flow: a V3CacheEntry goes to an on…Result handler, and a Response goes to
 * setError. The restaurant handlers merge their section into the shared restaurantMapping and
 * rebuild the lookup maps in mapRestaurants, while lastUpdateTimestamp acts as the load token that
 * drops stale emissions and finalise calls.
 */
package com.galvevo.food.core.repositories

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.network2.ApiClientFactory
import app.cache2.V3CacheEntry
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogosDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.EmptyComponentDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutType
import com.galvevo.food.core.datamodel.dto.landingItemV3.NotificationDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.DealDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.SelectorDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.DealsDto.EmptyStateDto
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import app.ui2.ThreadSafeCollections
import app.ui2.ThreadSafeCollections.addAllSynchronized
import app.ui2.ThreadSafeCollections.addSynchronized
import app.ui2.ThreadSafeCollections.clearArrayMap
import app.ui2.ThreadSafeCollections.clearHashMap
import app.ui2.ThreadSafeCollections.clearList
import app.ui2.ThreadSafeCollections.putAllSynchronized
import app.ui2.ThreadSafeCollections.putSynchronized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.NetworkBoundResource
import resource.Resource
import retrofit2.Call
import retrofit2.Response
import app.model2.SearchCategory
import app.model2.TaskRunner
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class RestaurantLandingRepository {

    companion object {
        /**
         * Shared instance; all maps, URLs and timestamps below live per instance, so code using
         * another instance sees none of this state.
         */
        val instance = RestaurantLandingRepository()
    }

    /**
     * Every Call started by the fetch methods is added here so cleanLandingListLayouts can cancel
     * requests still in flight.
     */
    internal val activeNetworkCalls = Collections.synchronizedList(mutableListOf<Call<*>>())
    /**
     * Maps a request URL to true while its resource carries no data; updateLoading removes the
     * entry when data arrives and uses the map to decide when fetchingFromNetwork may return to
     * false.
     */
    private val activeNetworkRequests = HashMap<String, Boolean>()
    private val resourceResults = HashMap<String, Resource<*>>()
    /**
     * Errors from failed fetches since the last clean; getLandingListError picks the one to
     * report.
     */
    private val errors = mutableListOf<ErrorResponseDTO>()
    /**
     * Collects the restaurant response sections that arrive from separate URLs: restaurantLayout,
     * dynamic and notifications from the dynamic URL, then semiStatic, filtered and deals from
     * their own. It is replaced by an empty object by the clean method, by each restaurant-data
     * result, and by landing results that carry no food filter.
     */
    private var restaurantMapping = RestaurantsDTO()
    /**
     * Restaurant layouts keyed by restaurant id, rebuilt by mapRestaurants only for unfiltered
     * results; read by most getters and polled by waitForRestaurantWithTimeout.
     */
    private var restaurantLayoutMap = ConcurrentHashMap<Int, RestaurantLayoutDTO>()
    /**
     * Group (stack) layouts keyed by group id; getRestaurantGroup reads their payloads.
     */
    private var restaurantGroupLayoutMap = ArrayMap<Int, RestaurantLayoutDTO>()
    /**
     * Banners from every banner layout, keyed by uuid; entries are added and only removed by a
     * full clean.
     */
    private var bannerLayoutMap = ArrayMap<String, BannerDTO>()
    /**
     * Plain swimlanes keyed by their type string.
     */
    private var swimlaneLayoutMap = ArrayMap<String, SwimlaneDTO>()
    /**
     * Item-merchandising swimlanes keyed by swimlaneKey.
     */
    private var merchandisedItemSwimlaneLayoutMap = ArrayMap<String, ItemMerchSwimlaneDTO>()
    /**
     * Deals from all categories in their sort order; mapRestaurants replaces the whole list on
     * each call.
     */
    private var dealsLayoutList = ArrayList<DealDTO>()
    /**
     * Deal selectors keyed by filteringType; mapRestaurants writes over matching keys without
     * clearing older ones.
     */
    private var dealsSelectorsLayoutMap = ArrayMap<String, SelectorDTO>()
    private var dealsEmptyState: EmptyStateDto? = null
    /**
     * Notifications from the latest dynamic result; hasBreakfastNotification and
     * hasCapacityDelayNotification scan it.
     */
    private var notificationsList: MutableList<NotificationDTO> = mutableListOf()
    /**
     * Latest finalized landing list, posted by finaliseLandingListCall and read by refresh.
     */
    private val landingList = MutableLiveData<LandingListDTO?>()
    val landingListError = MutableLiveData<ErrorResponseDTO?>(null)
    /**
     * Reset to false whenever a load finalizes.
     */
    internal val refreshLandingListData = MutableLiveData(false)
    /**
     * True while at least one tracked URL is waiting for data; see updateLoading.
     */
    private val fetchingFromNetwork = MutableLiveData(false)
    /**
     * Starts true, is set false by cleanLandingListLayouts and is set true again by either
     * finalise method.
     */
    private val resourcesReady = MutableLiveData(true)
    /**
     * Starts false; this class only ever emits true into it, from finaliseLandingListCall.
     */
    private val _resourcesReadyFlow = MutableStateFlow(false)
    private val _landingListErrorFlow = MutableStateFlow<ErrorResponseDTO?>(null)
    private val resourcesReadyFlow = _resourcesReadyFlow.asStateFlow()
    private val landingListErrorFlow = _landingListErrorFlow.asStateFlow()
    /**
     * Runs the periodic dynamic refresh; it is replaced on each startPeriodicRefresh.
     */
    private var periodicRefreshExecutor: ScheduledExecutorService? = null

    // Carries the timestamp of each completed load to the update stream
    private val resourcesReadyUpdateChannel = Channel<Long?>(onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Layout count of the last parsed landing or restaurant-data list, 0 when it had none.
     */
    private var landingLayoutSize: Int = 0
    /**
     * Load token. Fetches and finalise calls that carry a different non-null timestamp are
     * ignored. For example, a load started with 100 has its late emissions dropped once
     * setLastUpdateTimestamp(200) runs.
     */
    internal var lastUpdateTimestamp: Long? = null
    /**
     * Time of the last refresh triggered by the periodic task; null until the first one.
     */
    private var lastPeriodicRefreshTimestamp: Long? = null
    /**
     * Address passed to the last finalized landing list.
     */
    private var lastLandingListAddress: AddressDTO? = null

    /**
     * Layout URL bookkeeping: each finalise method copies the current value into the previous one
     * and then clears the current one; resetCache blanks all four.
     */
    internal var previousLayoutUrl = ""
    internal var currentLayoutUrl = ""
    internal var currentRestaurantDataLayoutUrl = ""
    internal var previousRestaurantDataLayoutUrl = ""
    /**
     * Restaurant section URLs taken from the latest landing list. filteredUrl is only set by
     * onLandingListResult, so restaurant-data loads keep the last filtered URL.
     */
    private var dynamicUrl = ""
    private var semiStaticUrl = ""
    private var filteredUrl = ""
    private var dealsUrl = ""

    /**
     * Stops tracking and cancels every registered call, drops collected errors, and optionally
     * empties cached layouts. resourcesReady is posted false so observers wait for the next
     * finalise.
     */
    @Synchronized
    internal fun cleanLandingListLayouts(cleanLayoutMaps: Boolean, cleanRestaurantLayouts: Boolean) {
            TaskRunner.retry(1) {
                resourcesReady.postValue(false)
                resourceResults.clearHashMap()
                errors.clearList()
                activeNetworkRequests.clearHashMap()
                // Cancelling before clearing matters because a Call removed from the list could no
                // longer be cancelled by a later clean.
                activeNetworkCalls.forEach {
                    it?.cancel()
                }
                activeNetworkCalls.clearList()

                // cleanLayoutMaps takes precedence. The restaurant-only branch keeps banners,
                // swimlanes and merch swimlanes, and clears restaurant, group and deal state plus
                // notifications.
                if (cleanLayoutMaps) {
                    restaurantMapping = RestaurantsDTO()
                    restaurantLayoutMap.clear()
                    restaurantGroupLayoutMap.clearArrayMap()
                    bannerLayoutMap.clearArrayMap()
                    swimlaneLayoutMap.clearArrayMap()
                    merchandisedItemSwimlaneLayoutMap.clearArrayMap()
                    dealsLayoutList.clearList()
                    dealsSelectorsLayoutMap.clearArrayMap()
                    dealsEmptyState = null
                    notificationsList.clearList()
                } else if (cleanRestaurantLayouts) {
                    restaurantMapping = RestaurantsDTO()
                    restaurantLayoutMap.clear()
                    restaurantGroupLayoutMap.clearArrayMap()
                    dealsLayoutList.clearList()
                    dealsSelectorsLayoutMap.clearArrayMap()
                    dealsEmptyState = null
                    notificationsList.clearList()
                }
                // The error LiveData is reset on every clean, whichever branch ran.
                landingListError.postValue(null)
            }
    }

    /**
     * Fetches every landing layout that has an endpoint, all at once, and suspends until each flow
     * completes. Results go to onLayoutResult or setError on the layout itself. A null layouts
     * list fetches nothing.
     */
    internal suspend fun fetchAllLayouts(landingList: LandingListDTO, silentLoad: Boolean? = false, timestamp: Long? = null) {
        // Each surviving layout becomes one flow; the mapNotNull drops layouts whose endpoint
        // turns out null.
        val flows = landingList.layouts?.filter { !it?.endpoint.isNullOrEmpty() }?.mapNotNull { layout ->
            layout?.endpoint?.let { endpoint ->
                if (layout.response == null) {
                    // The holders are created lazily here so result handlers always have a
                    // LiveData to post to, and an existing one is reused so current observers stay
                    // attached.
                    layout.response = MutableLiveData()
                }
                if (layout.errors == null) {
                    layout.errors = MutableLiveData()
                }
                val call = ApiClientFactory.apiInterface.getDynamic(endpoint)
                activeNetworkCalls.add(call)
                getNetworkBoundResource(call).execute()
                    .flowOn(Dispatchers.IO)
                    .distinctUntilChanged()
                    .onEach { resource ->
                        if (timestamp != null && timestamp != lastUpdateTimestamp) return@onEach
                        // The full request URL, not the relative endpoint, is the key used for
                        // loading state and errors.
                        val url = call.request().url.toString()
                        // While the resource has no data the URL counts as fetching. Silent loads,
                        // such as refreshes, leave fetchingFromNetwork untouched.
                        if (silentLoad != true) updateLoading(url, resource.data == null)
                        // A V3CacheEntry is a usable body; a Response is treated as the failure
                        // response. Any other data type is ignored.
                        when (resource.data) {
                            is V3CacheEntry -> onLayoutResult(url, layout, resource)
                            is Response<*> -> setError(url, layout, onLandingListLayoutError(url, resource))
                        }
                    }
            }
        }
        // merge collects all layout flows concurrently, so one slow endpoint does not delay the
        // others.
        flows?.let { merge(*it.toTypedArray()).collect() }
    }

    /**
     * Fetches the deals section from dealsUrl; onDealsResult merges it into restaurantMapping and
     * reposts the restaurant layout.
     */
    private suspend fun fetchDeals(layoutRestaurant: LayoutDTO, isFiltered: Boolean, silentLoad: Boolean? = false, timestamp: Long? = null) {
            if (layoutRestaurant.response == null) {
                layoutRestaurant.response = MutableLiveData()
            }
            if (layoutRestaurant.errors == null) {
                layoutRestaurant.errors = MutableLiveData()
            }
            val call = ApiClientFactory.apiInterface.getDynamic(dealsUrl)
            activeNetworkCalls.addSynchronized(call)
            getNetworkBoundResource(call).execute()
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
                .collect { resource ->
                    if (timestamp != null && timestamp != lastUpdateTimestamp) return@collect
                    val url = call.request().url.toString()
                    if (silentLoad != true) updateLoading(url, resource.data == null)
                    when (resource.data) {
                        is V3CacheEntry -> onDealsResult(url, isFiltered, layoutRestaurant, resource)
                        is Response<*> -> setError(url, layoutRestaurant, onLandingListLayoutError(url, resource))
                    }
                }
    }

    /**
     * Fetches the dynamic restaurant section from dynamicUrl. forceNetworkLoad is passed to the
     * resource. After every successful result, onResolverResultAvailable receives the landing list
     * with true, while finaliseLandingListCall later calls it with false.
     */
    internal suspend fun fetchDynamic(layoutRestaurant: LayoutDTO, isFiltered: Boolean, silentLoad: Boolean? = false, timestamp: Long? = null, forceNetworkLoad: Boolean? = false, landingList: LandingListDTO? = null, onResolverResultAvailable: ((LandingListDTO?, Boolean) -> Unit)? = null) {
            if (layoutRestaurant.response == null) {
                layoutRestaurant.response = MutableLiveData()
            }
            if (layoutRestaurant.errors == null) {
                layoutRestaurant.errors = MutableLiveData()
            }
            val call = ApiClientFactory.apiInterface.getDynamic(dynamicUrl)
            activeNetworkCalls.addSynchronized(call)
            getNetworkBoundResource(call, forceNetworkLoad).execute()
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
                .collect { resource ->
                    if (timestamp != null && timestamp != lastUpdateTimestamp) return@collect
                    val url = call.request().url.toString()
                    if (silentLoad != true) updateLoading(url, resource.data == null)
                    when (resource.data) {
                        is V3CacheEntry -> {
                            onDynamicResult(url, isFiltered, layoutRestaurant, resource)
                            onResolverResultAvailable?.invoke(landingList, true)
                        }
                        is Response<*> -> setError(url, layoutRestaurant, onLandingListLayoutError(url, resource))
                    }
                }
    }

    /**
     * Fetches the filtered restaurant section; onFilteredResult stores it and reposts the filtered
     * mapping.
     */
    private suspend fun fetchFiltered(layoutRestaurant: LayoutDTO, isFiltered: Boolean, silentLoad: Boolean? = false, timestamp: Long? = null) {
        // With no filtered URL the method returns without a request; callers still count it as
        // complete because their completion handler runs on return.
        if (filteredUrl.isBlank()) return
        if (layoutRestaurant.response == null) {
            layoutRestaurant.response = MutableLiveData()
        }
        if (layoutRestaurant.errors == null) {
            layoutRestaurant.errors = MutableLiveData()
        }
        val call = ApiClientFactory.apiInterface.getDynamic(filteredUrl)
        activeNetworkCalls.addSynchronized(call)
        getNetworkBoundResource(call).execute()
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .collect { resource ->
                if (timestamp != null && timestamp != lastUpdateTimestamp) return@collect
                val url = call.request().url.toString()
                if (silentLoad != true) updateLoading(url, resource.data == null)
                when (resource.data) {
                    is V3CacheEntry -> onFilteredResult(url, isFiltered, layoutRestaurant, resource)
                    is Response<*> -> setError(url, layoutRestaurant, onLandingListLayoutError(url, resource))
                }
            }
    }

    /**
     * Fetches a single layout outside a landing load. onComplete runs once per emitted resource
     * that holds a cache entry (entry, no error) or a Response (error, no entry); other emissions
     * do not call it.
     */
    private suspend fun fetchOneLayout(
        layout: LayoutDTO,
        silentLoad: Boolean? = false,
        timestamp: Long? = null,
        onComplete: (ErrorResponseDTO?, V3CacheEntry?) -> Unit = { _, _ -> },
    ) {
        if (layout.response == null) {
            layout.response = MutableLiveData()
        }
        if (layout.errors == null) {
            layout.errors = MutableLiveData()
        }
        // A null endpoint is requested as an empty path.
        val call = ApiClientFactory.apiInterface.getDynamic(layout.endpoint ?: "")
        activeNetworkCalls.add(call)
        getNetworkBoundResource(call).execute()
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .collect { resource ->
                if (timestamp != null && timestamp != lastUpdateTimestamp) return@collect
                val url = call.request().url.toString()
                if (silentLoad != true) updateLoading(url, resource.data == null)
                when (val data = resource.data) {
                    is V3CacheEntry -> {
                        onLayoutResult(url, layout, resource)
                        onComplete(null, data)
                    }
                    is Response<*> -> {
                        val error = onLandingListLayoutError(url, resource)
                        setError(url, layout, error)
                        onComplete(error, null)
                    }
                }
            }
    }

    /**
     * Fetches the semi-static restaurant section from semiStaticUrl; onSemiStaticResult merges it.
     */
    internal suspend fun fetchSemiStatic(layoutRestaurant: LayoutDTO, isFiltered: Boolean, silentLoad: Boolean? = false, timestamp: Long? = null) {
        if (layoutRestaurant.response == null) {
            layoutRestaurant.response = MutableLiveData()
        }
        if (layoutRestaurant.errors == null) {
            layoutRestaurant.errors = MutableLiveData()
        }
        val call = ApiClientFactory.apiInterface.getDynamic(semiStaticUrl)
        activeNetworkCalls.addSynchronized(call)
        getNetworkBoundResource(call).execute()
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .collect { resource ->
                if (timestamp != null && timestamp != lastUpdateTimestamp) return@collect
                val url = call.request().url.toString()
                if (silentLoad != true) updateLoading(url, resource.data == null)
                when (resource.data) {
                    is V3CacheEntry -> onSemiStaticResult(url, isFiltered, layoutRestaurant, resource)
                    is Response<*> -> setError(url, layoutRestaurant, onLandingListLayoutError(url, resource))
                }
            }
    }

    /**
     * Entry point for a full landing load; the work is delegated to the package-level
     * fetchLandingListCall. Null callbacks are replaced by no-op lambdas so the delegate never
     * handles null.
     */
    suspend fun fetchLandingList(
        address: AddressDTO,
        primaryFoodFilter: String? = null,
        secondaryFoodFilters: List<FilterSelectorsDTO.SecondaryFilterDTO>? = null,
        invalidateDynamic: Boolean = false,
        loadDistinct: Boolean = false,
        onResolverResultAvailable: ((LandingListDTO?, Boolean) -> Unit)? = null,
        onResult: ((LandingListDTO?, ErrorResponseDTO?) -> Unit)?,
    ): Boolean {
        // NonCancellable keeps the load running on IO even if the calling coroutine is cancelled,
        // so shared state is not left half updated.
        return withContext(Dispatchers.IO + NonCancellable) {
            fetchLandingListCall(
                address, primaryFoodFilter, secondaryFoodFilters, loadDistinct, invalidateDynamic,
                onResolverResultAvailable ?: { _, _ -> }, onResult ?: { _, _ -> }
            )
        }
    }

    /**
     * Loads one swimlane by endpoint and reports it only if it parses as an item-merchandising
     * swimlane; anything else ends in onComplete(null, error).
     */
    suspend fun fetchMerchandisedItemSwimlaneByEndpoint(
        endpoint: String,
        onComplete: (swimlane: ItemMerchSwimlaneDTO?, error: ErrorResponseDTO?) -> Unit
    ) {
        // The SWIMLANE type makes getLayoutResponseDto run its item_merch check on the body.
        val layout = LayoutDTO(LayoutType.SWIMLANE.type, null, endpoint, 0)
        fetchOneLayout(layout, true) { error, entry ->
            if (entry != null) {
                (getLayoutResponseDto(layout.type, entry.json) as? ItemMerchSwimlaneDTO)?.let {
                    onComplete(it, null)
                } ?: onComplete(null, error)
            } else {
                onComplete(null, error)
            }
        }
    }

    /**
     * Restaurant-only load delegated to the package-level fetchRestaurantData with this
     * repository; like fetchLandingList it runs on IO and is not cancelled with the caller.
     */
    suspend fun fetchRestaurantData(
        address: AddressDTO,
        loadDistinct: Boolean = false,
        onLoading: () -> Unit = {},
        onResult: ((LandingListDTO?, ErrorResponseDTO?) -> Unit)?
    ): Boolean {
        return withContext(Dispatchers.IO + NonCancellable) {
            fetchRestaurantData(address, this@RestaurantLandingRepository, loadDistinct, onLoading, onResult ?: { _, _ -> })
        }
    }

    /**
     * Returns ids of cached restaurants that have at least one tag matching any requested tag,
     * ignoring case. For example, tags ["Pizza"] match a restaurant tagged "pizza".
     */
    fun getAllRestaurantIdsForTags(tags: List<String>): List<Int> {
        val tagSet = tags.map { it.lowercase() }
        return restaurantLayoutMap.values.mapNotNull { layout ->
            val restaurant = layout.restaurant
            // Restaurants or tags with null fields never match.
            if (restaurant?.tags?.any { tagSet.contains(it?.name?.lowercase()) } == true) {
                layout.restaurant?.id
            } else {
                null
            }
        }
    }

    fun getBanner(uuid: String) = bannerLayoutMap[uuid]

    fun getDeals(): List<DealDTO> = dealsLayoutList.toList()

    fun getDealsEmptyState() = dealsEmptyState

    fun getDealsSelectors(): List<SelectorDTO> = dealsSelectorsLayoutMap.values.toList()

    fun getFetchingFromNetwork(): MutableLiveData<Boolean> = fetchingFromNetwork

    /**
     * When a filtered list is present, keeps only cached layouts whose restaurant id, or payload
     * id for stacks, appears in it. A present but empty list therefore yields an empty result, and
     * a null list returns every restaurant.
     */
    fun getFilteredRestaurants(): List<RestaurantLayoutDTO> {
        return restaurantMapping.filtered?.map { it.id }?.let { ids ->
            getRestaurants().filter { ids.contains(it.restaurant?.id ?: it.payload?.id) }
        } ?: getRestaurants()
    }

    fun getLandingList(): MutableLiveData<LandingListDTO?> = landingList

    fun getLandingListErrorFlow(): StateFlow<ErrorResponseDTO?> = landingListErrorFlow

    fun getLastLandingListAddress() = lastLandingListAddress

    fun getLastUpdateTimestamp() = lastUpdateTimestamp

    fun getMerchandiseItemSwimlane(key: String) = merchandisedItemSwimlaneLayoutMap[key]

    fun getMerchandiseItemSwimlanes() = merchandisedItemSwimlaneLayoutMap.toList()

    /**
     * First notification of the latest dynamic result, or null when there are none.
     */
    fun getNotification() = getNotifications().firstOrNull()

    fun getNotifications(): List<NotificationDTO> = notificationsList

    fun getResourcesReady() = resourcesReady

    fun getResourcesReadyFlow(): StateFlow<Boolean> = resourcesReadyFlow

    /**
     * The channel is built with default capacity and DROP_OLDEST, which kotlinx treats as
     * conflated. send never suspends, and a slow collector sees only the newest timestamp.
     * receiveAsFlow hands each value to a single collector, and distinctUntilChanged drops a
     * repeated timestamp.
     */
    fun getResourcesReadyUpdateStream(): Flow<Long?> = resourcesReadyUpdateChannel.receiveAsFlow().distinctUntilChanged()

    fun getRestaurant(restaurantId: Int): RestaurantDTO? {
        return restaurantLayoutMap[restaurantId]?.restaurant
    }

    fun getRestaurantGroup(restaurantGroupId: Int): RestaurantLayoutDTO.Payload? {
        return restaurantGroupLayoutMap[restaurantGroupId]?.payload
    }

    /**
     * Uses the group's own restaurantIds list. When the group is unknown or lists none, it falls
     * back to scanning cached restaurants whose restaurantGroupId matches.
     */
    fun getRestaurantIDsForGroupID(restaurantGroupId: Int): List<Int> {
        val restaurantIds = getRestaurantGroup(restaurantGroupId)?.restaurantIds ?: emptyList()
        if (restaurantIds.isEmpty()) {
            return restaurantLayoutMap.values
                .filter { it.restaurant?.restaurantGroupId == restaurantGroupId }
                .mapNotNull { it.restaurant?.id }
        }
        return restaurantIds
    }

    fun getRestaurantIds(): List<Int> = restaurantLayoutMap.keys.toList()

    fun getRestaurants() = restaurantLayoutMap.values.toList()

    /**
     * Restaurants that have an active deal of the given filtering type, or of any type for the ALL
     * selector. Deals flagged notOnSpecial are always excluded.
     */
    fun getRestaurantsForDealFilterType(type: String): List<RestaurantLayoutDTO> {
        val deals = if (type == SelectorDTO.Type.ALL.type) {
            getDeals().filter { !it.notOnSpecial }
        } else {
            getDeals().filter { it.filteringType == type && !it.notOnSpecial }
        }
        // Restaurant ids are de-duplicated, and ids without a cached layout are dropped. For
        // example, deals covering [3, 5] and [5, 8] with no cache entry for 8 give layouts for 3
        // and 5.
        return deals.flatMap { it.restaurantIds }.distinct().mapNotNull { restaurantLayoutMap[it] }
    }

    /**
     * Keeps the order of the given ids and drops any restaurant that is not cached or lacks either
     * its dynamic or semi-static part.
     */
    fun getRestaurantsForIDs(restaurantIDs: List<Int>) = restaurantIDs.mapNotNull { restaurantLayoutMap[it]?.takeIf { it.restaurant?.dynamic != null && it.restaurant?.semiStatic != null } }

    fun getSwimlane(type: String) = swimlaneLayoutMap[type]

    /**
     * True when any notification from the latest dynamic result has the breakfast payload type;
     * the next method does the same for the capacity type.
     */
    fun hasBreakfastNotification(): Boolean = notificationsList.any { it?.getNotificationType() == NotificationDTO.NotificationType.PAYLOAD_TYPE_BREAKFAST.type }

    fun hasCapacityDelayNotification(): Boolean = notificationsList.any { it?.getNotificationType() == NotificationDTO.NotificationType.PAYLOAD_TYPE_CAPACITY.type }

    /**
     * Runs the cache invalidation on the IO dispatcher.
     */
    suspend fun invalidateLandingListCache() {
        withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            // The fully qualified name is needed because an unqualified call would resolve to this
            // member and recurse.
            com.galvevo.food.core.repositories.invalidateLandingListCache()
        }
    }

    /**
     * Only LayoutType.DYNAMIC is handled; any other type launches a coroutine that does nothing.
     */
    fun refresh(layoutType: LayoutType) {
        CoroutineScope(Dispatchers.IO).launch {
            // The all-restaurants layout of the last posted landing list is refreshed in place, so
            // its existing response LiveData receives the new mapping.
            val layoutRestaurant = landingList.value?.layouts?.firstOrNull { it?.type == LayoutType.ALL_RESTAURANTS.type }
            if (layoutType == LayoutType.DYNAMIC && layoutRestaurant != null) {
                // The arguments mean unfiltered, silent, tagged with the current load token, and
                // forced to the network.
                fetchDynamic(layoutRestaurant, false, true, lastUpdateTimestamp, true)
            }
        }
    }

    /**
     * Blanks the layout URL bookkeeping before invalidating the cache.
     */
    suspend fun resetCache() {
        previousLayoutUrl = ""
        currentLayoutUrl = ""
        currentRestaurantDataLayoutUrl = ""
        previousRestaurantDataLayoutUrl = ""
        invalidateLandingListCache()
    }

    fun setLastUpdateTimestamp(lastUpdateTimestamp: Long?) {
        this.lastUpdateTimestamp = lastUpdateTimestamp
    }

    /**
     * Schedules a dynamic refresh check every 10 minutes, with the first check 10 minutes after
     * start. The check runs only while the app reports it is resumed.
     */
    fun startPeriodicRefresh() {
        // The old executor is shut down first so at most one periodic task runs.
        periodicRefreshExecutor?.shutdown()
        periodicRefreshExecutor = Executors.newScheduledThreadPool(1)
        periodicRefreshExecutor?.scheduleAtFixedRate({
            if (MrDApp.instance.isResumed()) {
                // Both the last load and the last periodic refresh must be at least 600000 ms (10
                // minutes) old. For example, with lastUpdateTimestamp 1,000,000, refresh is
                // allowed from 1,600,000. A null timestamp compares against 600000 itself, which
                // any current clock value passes.
                val timePassed = System.currentTimeMillis() >= (lastUpdateTimestamp?.let { it + 600000L } ?: 600000L)
                val periodicRefreshTimePassed = System.currentTimeMillis() >= (lastPeriodicRefreshTimestamp?.let { 600000L + it } ?: 600000L)
                if (timePassed && periodicRefreshTimePassed) {
                    // The refresh time is recorded before refresh is called, so the next tick
                    // within 10 minutes is skipped even if the refresh fails.
                    lastPeriodicRefreshTimestamp = System.currentTimeMillis()
                    refresh(LayoutType.DYNAMIC)
                }
            }
        }, 10L, 10L, TimeUnit.MINUTES)
    }

    fun stopPeriodicRefresh() {
        periodicRefreshExecutor?.shutdown()
    }

    /**
     * Polls the restaurant map about once per millisecond, up to timeout times, and returns the
     * restaurant or null. For example, timeout 500 waits at least about 500 ms when the id never
     * appears.
     */
    suspend fun waitForRestaurantWithTimeout(restaurantId: Int, timeout: Long): RestaurantDTO? {
        var attempts = 0
        while (restaurantLayoutMap[restaurantId] == null && attempts < timeout) {
            delay(1)
            attempts++
        }
        return restaurantLayoutMap[restaurantId]?.restaurant
    }

    /**
     * Flattens the five deal categories into one list, tags each deal's group with its category,
     * and returns it ordered by sort. A null deals section yields an empty list.
     */
    private fun getDeals(restaurants: RestaurantsDTO): List<DealDTO> {
        val deals = mutableListOf<DealDTO>()
        restaurants.deals?.apply {
            marketingLabels?.let {
                it.forEach { dto ->
                    dto.group = DealDTO.Type.MARKETING_LABELS.type
                }
                deals.addAllSynchronized(it)
            }
            promoDelivery?.let {
                it.forEach { dto ->
                    dto.group = DealDTO.Type.PROMO_DELIVERY.type
                }
                deals.addAllSynchronized(it)
            }
            promoFoodTotals?.let {
                it.forEach { dto ->
                    dto.group = DealDTO.Type.PROMO_FOOD_TOTAL.type
                }
                deals.addAllSynchronized(it)
            }
            menuDealDiscount?.let {
                it.forEach { dto ->
                    dto.group = DealDTO.Type.MENU_DEAL_DISCOUNT.type
                }
                deals.addAllSynchronized(it)
            }
            menuDealBuy1Get1Free?.let {
                it.forEach { dto -> dto.group = DealDTO.Type.MENU_DEAL_BUY_1_GET_1_FREE.type }
                deals.addAllSynchronized(it)
            }
        }
        // sortedBy returns a new list and is stable, so deals with equal sort keep the category
        // order above.
        return deals.sortedBy { it.sort }
    }

    private fun getDealsEmptyState(restaurants: RestaurantsDTO): EmptyStateDto? {
        return restaurants.deals?.emptyState
    }

    private fun getDealsSelectors(restaurants: RestaurantsDTO): List<SelectorDTO> {
        return restaurants.deals?.selectors ?: emptyList()
    }

    /**
     * With a non-empty filtered list, builds a copy of restaurantMapping whose restaurantLayout
     * holds only the filtered restaurants, in filtered order. Otherwise it returns
     * restaurantMapping itself.
     */
    private fun getFilteredRestaurantMapping(): RestaurantsDTO {
        return restaurantMapping.filtered?.takeIf { it.isNotEmpty() }?.let { filtered ->
            val dto =
                Gson().fromJson(Gson().toJson(restaurantMapping), RestaurantsDTO::class.java)
            val restaurants = filtered.mapNotNull {
                // Each filtered entry replaces the cached restaurant's dynamic part. Ids missing
                // from the cache are dropped.
                getRestaurant(it.id)?.copy(dynamic = it)
            }
            val restaurantsGrouped = mutableListOf<RestaurantLayoutDTO>()
            restaurants.forEach { restaurant ->
                val group = getRestaurantGroup(restaurant.restaurantGroupId)
                // Only groups that list more than one restaurant become a stack. The stack's
                // sponsored, online and open flags come from the first of its restaurants in
                // filtered order.
                if (group != null && (group.restaurantIds?.size ?: 0) > 1) {
                    // a group is added to the list only once
                    if (!restaurantsGrouped.any { it.payload?.groupId == group.groupId }) {
                        restaurantsGrouped.add(
                            RestaurantLayoutDTO(
                                type = RestaurantLayoutDTO.Type.STACK.type,
                                payload = group.copy(
                                    sponsored = restaurant.isSponsored,
                                    online = restaurant.isOnline,
                                    open = restaurant.isOpen
                                )
                            )
                        )
                    }
                } else {
                    restaurantsGrouped.add(RestaurantLayoutDTO(RestaurantLayoutDTO.Type.RESTAURANT.type, null).apply {
                        this.restaurant = restaurant
                    })
                }
            }
            // sortKey becomes the position in this list. For example, the third entry, whether
            // restaurant or stack, gets sortKey 2.
            val restaurantsMapped = restaurantsGrouped.mapIndexed { indexOfItem, item ->
                val restaurant = item.restaurant
                // copy is only partial, as restaurant is not being set
                item.copy(sortKey = indexOfItem).apply {
                    this.restaurant = restaurant
                }
            }
            // The copy keeps the other sections (dynamic, semiStatic, deals and so on) from
            // restaurantMapping.
            dto.copy(restaurantLayout = restaurantsMapped)
        } ?: restaurantMapping
    }

    /**
     * Maps a layout body to its DTO by layout type; unknown types give EmptyComponentDTO, which is
     * also the default passed to TaskRunner.runOrDefault.
     */
    private fun getLayoutResponseDto(type: String?, json: String): Any? {
        return TaskRunner.runOrDefault(EmptyComponentDTO()) {
            when (type) {
                LayoutType.SMALL_BANNERS.type,
                LayoutType.LARGE_BANNERS.type,
                LayoutType.DELUXE_BANNERS.type -> {
                    val jsonElement = JsonParser.parseString(json)
                    val childJsonElement = jsonElement.asJsonObject.let {
                        // Banner bodies hold one array under small, large or deluxe; the first key
                        // present wins.
                        it["small"] ?: it["large"] ?: it["deluxe"]
                    }
                    childJsonElement.asJsonArray.forEach {
                        it.asJsonObject.apply {
                            // Each banner object is tagged with the restaurant search category key
                            // as its source before deserializing.
                            addProperty("source", SearchCategory.RESTAURANT.key)
                        }
                    }
                    Gson().fromJson(jsonElement, BannersDTO::class.java)
                }
                LayoutType.FILTER_SELECTORS.type -> Gson().fromJson(json, FilterSelectorsDTO::class.java)
                LayoutType.BRAND_LOGOS.type -> Gson().fromJson(json, BrandLogosDTO::class.java)
                LayoutType.SWIMLANE.type -> {
                    val jsonElement = JsonParser.parseString(json)
                    // A swimlane is item-merchandising only when its body is an object whose type
                    // field equals "item_merch"; every other swimlane body is read as SwimlaneDTO.
                    val isItemMerch = jsonElement.isJsonObject && jsonElement.asJsonObject.has("type") && jsonElement.asJsonObject.get("type").asString == "item_merch"
                    when (isItemMerch) {
                        true -> Gson().fromJson(json, ItemMerchSwimlaneDTO::class.java)
                        else -> Gson().fromJson(json, SwimlaneDTO::class.java)
                    }
                }
                else -> EmptyComponentDTO()
            }
        }
    }

    /**
     * Wraps the call in a resource keyed by its full request URL; forceNetworkLoad is passed
     * through.
     */
    internal fun getNetworkBoundResource(call: Call<*>, forceNetworkLoad: Boolean? = false): NetworkBoundResource<V3CacheEntry> {
        val url = call.request().url.toString()
        return LandingListNetworkBoundResource(url, call, forceNetworkLoad)
    }

    /**
     * Reads the secondary_filters query value. Only parameters after the first '&' are searched,
     * and the value is everything after its first '='. For example,
     * "…?city=1&secondary_filters=fast,top_rated" gives "fast,top_rated". A null or blank URL, or
     * no such parameter, gives null.
     */
    private fun getSecondaryFoodFilters(url: String?): String? {
        return url.takeIf { !it.isNullOrBlank() }
            ?.split('&')
            ?.drop(1)
            ?.find { it.startsWith("secondary_filters=") }
            ?.split('=')
            ?.drop(1)
            ?.joinToString { it }
    }

    /**
     * Stores a parsed layout in its lookup map by DTO type; other DTO types, including
     * EmptyComponentDTO and null, are ignored.
     */
    @Synchronized
    private fun mapLayoutResponse(response: Any?) {
            TaskRunner.retry(1) {
                when (response) {
                    is BannersDTO -> bannerLayoutMap.putAllSynchronized(response.banners.associateBy { it.uuid ?: "" })
                    is SwimlaneDTO -> swimlaneLayoutMap.putSynchronized(response.type, response)
                    is ItemMerchSwimlaneDTO -> merchandisedItemSwimlaneLayoutMap.putSynchronized(response.swimlaneKey, response)
                }
            }
    }

    /**
     * Builds the restaurant objects for each layout entry from whatever sections restaurantMapping
     * holds so far. Because sections arrive in any order, each section handler calls this again.
     * Lookup maps are rebuilt only for unfiltered results, while the deal list and selectors are
     * updated every time.
     */
    @Synchronized
    private fun mapRestaurants(restaurants: RestaurantsDTO, isFiltered: Boolean) {
            TaskRunner.retry(1) {
                val deals = getDeals(restaurants)
                val dealsSelectors = getDealsSelectors(restaurants)
                val talMore = restaurants.deals?.talMore
                val secondaryFoodFilters = getSecondaryFoodFilters(filteredUrl)
                // A "top_rated" or "fast" secondary filter in filteredUrl makes restaurants keep
                // their position in restaurantLayout rather than the dynamic sort. A URL with
                // secondary_filters=fast gives hasFastFilter true.
                val hasFastFilter = secondaryFoodFilters?.contains("top_rated") == true || secondaryFoodFilters?.contains("fast") == true
                restaurants.restaurantLayout?.forEachIndexed { layoutIndex, layout ->
                    when(layout.type) {
                        RestaurantLayoutDTO.Type.RESTAURANT.type -> {
                            val id = layout.payload?.id
                            val dynamic = restaurants.dynamic?.find { it.id == id }
                            val semiStatic = restaurants.semiStatic?.find { it.id == id }
                            // The restaurant combines the matching dynamic and semi-static entries
                            // with only the deals that list its id; missing sections stay null.
                            layout.restaurant = RestaurantDTO(dynamic, semiStatic, deals.filter { it.restaurantIds.contains(id) }, null, talMore)
                            layout.sortKey = if (hasFastFilter) layoutIndex else dynamic?.sort
                        }
                        // A stack gets every deal that covers at least one of its restaurants,
                        // plus the shared talMore value.
                        RestaurantLayoutDTO.Type.STACK.type -> {
                            layout.payload?.deals = deals.filter {
                                it.restaurantIds.any {
                                    layout.payload?.restaurantIds?.contains(
                                        it,
                                    ) == true
                                }
                            }
                            layout.payload?.talMoreDeals = talMore
                        }
                    }
                }
                if (!isFiltered) {
                    restaurantLayoutMap.clear()
                    restaurantGroupLayoutMap.clearArrayMap()
                    // Ids of restaurant entries, every restaurant id listed in any payload, and
                    // group ids, gathered from the freshly mapped layout entries.
                    val restaurantIds = restaurants.restaurantLayout?.map { it.payload?.id } ?: emptyList()
                    val groupRestaurantIds = restaurants.restaurantLayout?.flatMap { it.payload?.restaurantIds ?: emptyList() } ?: emptyList()
                    val groupIds = restaurants.restaurantLayout?.map { it.payload?.groupId } ?: emptyList()
                    // A restaurant id is stored only when an entry's built restaurant carries that
                    // id.
                    restaurantIds.filterNotNull().forEach { restaurantId ->
                        restaurants.restaurantLayout?.firstOrNull { it.restaurant?.id == restaurantId }?.let {
                            restaurantLayoutMap[restaurantId] = it
                        }
                    }
                    // Restaurants belonging to a group get their own layout entry
                    groupRestaurantIds.filterNotNull().forEachIndexed { index, restaurantId ->
                        restaurantLayoutMap[restaurantId] = RestaurantLayoutDTO(LayoutType.RESTAURANT.type, null, index).apply {
                            restaurant = RestaurantDTO(
                                restaurants.dynamic?.find { it.id == restaurantId },
                                restaurants.semiStatic?.find { it.id == restaurantId },
                                deals.filter { it.restaurantIds.contains(restaurantId) },
                                null,
                                talMore
                            )
                        }
                    }
                    // The first layout carrying a given group id is stored for it.
                    groupIds.filterNotNull().forEach { groupId ->
                        restaurants.restaurantLayout?.firstOrNull { it.payload?.groupId == groupId }?.let {
                            restaurantGroupLayoutMap.putSynchronized(groupId, it)
                        }
                    }
                }
                // The deal list is cleared and refilled rather than merged, so it always matches
                // this call's deals section.
                dealsLayoutList.clearList()
                dealsLayoutList.addAllSynchronized(deals)
                // Selectors are written over existing keys, and keys missing from this response
                // stay from earlier calls.
                dealsSelectorsLayoutMap.putAllSynchronized(dealsSelectors.associateBy { it.filteringType })
            }
    }

    /**
     * Stores the deals section, refreshes the empty state, remaps restaurants and posts the
     * mapping to the all-restaurants layout. The error stored under the cache entry's id is then
     * removed.
     */
    internal fun onDealsResult(url: String, isFiltered: Boolean, layoutRestaurant: LayoutDTO, resource: Resource<*>) {
        (resource.data as? V3CacheEntry)?.apply {
            // The body is parsed as the deals section alone, not as a whole RestaurantsDTO.
            val restaurants = Gson().fromJson(json, RestaurantsDTO.DealsDto::class.java)
            restaurantMapping.deals = restaurants
            // Locking on restaurantMapping keeps mapping and posting from interleaving with the
            // other section handlers, which lock on the same object.
            synchronized(restaurantMapping) {
                dealsEmptyState = getDealsEmptyState(restaurantMapping)
                mapRestaurants(restaurantMapping, isFiltered)
                // Observers receive the filtered view when a filtered list exists, otherwise the
                // full mapping.
                layoutRestaurant.response?.postValue(getFilteredRestaurantMapping())
            }
            removeError(id, layoutRestaurant)
        }
    }

    /**
     * Merges the dynamic section, replaces the layout list and notifications, sets the unfiltered
     * title, then remaps and posts the mapping like the other section handlers.
     */
    internal fun onDynamicResult(url: String, isFiltered: Boolean, layoutRestaurant: LayoutDTO, resource: Resource<*>) {
        (resource.data as? V3CacheEntry)?.apply {
            val restaurants = Gson().fromJson(json, RestaurantsDTO::class.java)
            restaurantMapping.apply {
                restaurantLayout = restaurants.restaurantLayout
                // Each dynamic entry's sort is set to its position in the response; for example,
                // the third entry gets 2. mapRestaurants later uses this as sortKey unless a fast
                // filter is active.
                dynamic = restaurants.dynamic?.apply {
                    forEachIndexed { index, restaurant ->
                        restaurant.sort = index
                    }
                }
                notifications = restaurants.notifications
                // Notifications are replaced, not merged; a response without notifications leaves
                // the list empty.
                notificationsList.clearList()
                restaurants.notifications?.let {
                    notificationsList.addAllSynchronized(it)
                }
            }
            if (!isFiltered) {
                val restaurantCount = restaurants.dynamic?.size ?: 0
                // The title is the available_restaurants string formatted with the dynamic count,
                // for example 42 for 42 entries. Filtered loads keep their existing title.
                layoutRestaurant.title = MrDApp.instance.getString(R.string.available_restaurants, restaurantCount)
            }
            synchronized(restaurantMapping) {
                mapRestaurants(restaurantMapping, isFiltered)
                layoutRestaurant.response?.postValue(getFilteredRestaurantMapping())
            }
            removeError(id, layoutRestaurant)
        }
    }

    /**
     * Stores only the filtered section and reposts, so getFilteredRestaurantMapping narrows the
     * list from then on.
     */
    internal fun onFilteredResult(url: String, isFiltered: Boolean, layoutRestaurant: LayoutDTO, resource: Resource<*>) {
        (resource.data as? V3CacheEntry)?.apply {
            val restaurants = Gson().fromJson(json, RestaurantsDTO::class.java)
            restaurantMapping.filtered = restaurants.filtered
            synchronized(restaurantMapping) {
                mapRestaurants(restaurantMapping, isFiltered)
                layoutRestaurant.response?.postValue(getFilteredRestaurantMapping())
            }
            removeError(id, layoutRestaurant)
        }
    }

    /**
     * Wraps the failing Response, or a new Throwable when the data is something else, with the
     * title, and records it for getLandingListError.
     */
    internal fun onLandingListError(url: String, resource: Resource<*>, errorTitle: String = ""): ErrorResponseDTO {
        val data = resource.data
        val dto = if (data is Response<*>) ErrorResponseDTO(data, errorTitle) else ErrorResponseDTO(Throwable(), errorTitle)
        errors.addSynchronized(dto)
        return dto
    }

    /**
     * Same construction and recording as onLandingListError; the layout fetches use this one.
     */
    internal fun onLandingListLayoutError(url: String, resource: Resource<*>, errorTitle: String = ""): ErrorResponseDTO {
        val data = resource.data
        val dto = if (data is Response<*>) ErrorResponseDTO(data, errorTitle) else ErrorResponseDTO(Throwable(), errorTitle)
        errors.addSynchronized(dto)
        return dto
    }

    /**
     * Handles a restaurant-data-only list: it starts the dynamic, semi-static, filtered and deals
     * fetches as unfiltered, waits for them, then finalizes without posting a landing list.
     */
    internal suspend fun onLandingListRestaurantDataResult(
        url: String,
        resource: Resource<*>,
        timestamp: Long? = null,
        invalidateDynamic: Boolean? = false,
    ) {
        (resource.data as? V3CacheEntry)?.apply {
            // The result is stamped with the parse time. Layout endpoints in this list are not
            // fetched here.
            val landingList = Gson().fromJson(json, LandingListDTO::class.java)
            landingList.timestamp = System.currentTimeMillis()
            // Restaurant sections from a previous load are dropped before the new fetches merge
            // into a fresh object.
            this@RestaurantLandingRepository.restaurantMapping = RestaurantsDTO()
            this@RestaurantLandingRepository.landingLayoutSize = landingList.layouts?.size ?: 0
            // Each launched fetch bumps the counter from its completion handler, which also runs
            // after failure or cancellation.
            val concurrentCompletionCount = AtomicInteger(0)
            val layoutRestaurant = landingList.layouts?.firstOrNull { it?.type == LayoutType.ALL_RESTAURANTS.type }
            if (layoutRestaurant != null) {
                if (layoutRestaurant.title.isNullOrBlank()) {
                    layoutRestaurant.title = MrDApp.instance.getString(R.string.all_restaurants)
                }
                // filteredUrl is left as is, so fetchFiltered reuses the URL from the last landing
                // list.
                dynamicUrl = landingList.restaurantUrls?.dynamic ?: ""
                semiStaticUrl = landingList.restaurantUrls?.semiStatic ?: ""
                dealsUrl = landingList.dealsUrl ?: ""
                CoroutineScope(Dispatchers.IO).launch {
                    fetchDynamic(layoutRestaurant, false, null, timestamp, invalidateDynamic, landingList)
                }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
                CoroutineScope(Dispatchers.IO).launch {
                    fetchSemiStatic(layoutRestaurant, false, null, timestamp)
                }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
                CoroutineScope(Dispatchers.IO).launch {
                    fetchFiltered(layoutRestaurant, false, null, timestamp)
                }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
                CoroutineScope(Dispatchers.IO).launch {
                    fetchDeals(layoutRestaurant, false, null, timestamp)
                }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
                // Wait until all four restaurant fetches have completed
                while (concurrentCompletionCount.get() < 4) {
                    // Polls every 100 ms until the four fetches report. Without an all-restaurants
                    // layout, nothing is launched and finalizing happens at once.
                    delay(100L)
                }
            }
            // The URL is set on the parsed list only after the fetches return.
            landingList.url = url
            finaliseRestaurantDataCall(
                timestamp,
            )
        }
    }

    /**
     * Handles a parsed landing list: it launches the layout fetches and, when an all-restaurants
     * layout exists, the four restaurant fetches. It polls until all report, then finalizes and
     * posts the list.
     */
    internal suspend fun onLandingListResult(
        address: AddressDTO,
        url: String,
        primaryFoodFilter: String?,
        secondaryFilters: List<String>?,
        resource: Resource<*>,
        timestamp: Long? = null,
        invalidateDynamic: Boolean? = false,
        loadDistinct: Boolean? = false,
        onResolverResultAvailable: ((LandingListDTO?, Boolean) -> Unit)? = null,
    ) {
        (resource.data as? V3CacheEntry)?.apply {
            val landingList = Gson().fromJson(json, LandingListDTO::class.java)
            landingList.timestamp = System.currentTimeMillis()
            landingList.primaryFoodFilter = primaryFoodFilter
            landingList.secondaryFoodFilters = secondaryFilters
            // The previous restaurant sections are kept when a primary or secondary filter is
            // present, so cached restaurants and groups stay available while filtered sections
            // arrive.
            if (primaryFoodFilter.isNullOrBlank() && secondaryFilters.isNullOrEmpty())
                this@RestaurantLandingRepository.restaurantMapping = RestaurantsDTO()
            this@RestaurantLandingRepository.landingLayoutSize = landingList.layouts?.size ?: 0
            val concurrentCompletionCount = AtomicInteger(0)
            // fetchAllLayouts counts as one completion.
            CoroutineScope(Dispatchers.IO).launch {
                fetchAllLayouts(landingList, null, timestamp)
            }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
            val layoutRestaurant = landingList.layouts?.firstOrNull { it?.type == LayoutType.ALL_RESTAURANTS.type }
            if (layoutRestaurant != null) {
                if (layoutRestaurant.title.isNullOrBlank()) {
                    layoutRestaurant.title = MrDApp.instance.getString(R.string.all_restaurants)
                }
                dynamicUrl = landingList.restaurantUrls?.dynamic ?: ""
                semiStaticUrl = landingList.restaurantUrls?.semiStatic ?: ""
                filteredUrl = landingList.restaurantUrls?.filtered ?: ""
                dealsUrl = landingList.dealsUrl ?: ""
                // Any primary filter or non-empty secondary filter list marks the load as
                // filtered, which blocks map rebuilding in mapRestaurants and keeps the title
                // unchanged.
                val isFiltered = ((!primaryFoodFilter.isNullOrBlank()) || (!secondaryFilters.isNullOrEmpty()))
                CoroutineScope(Dispatchers.IO).launch {
                    fetchDynamic(
                        layoutRestaurant,
                        isFiltered,
                        null,
                        timestamp,
                        invalidateDynamic,
                        landingList,
                        onResolverResultAvailable,
                    )
                }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
                CoroutineScope(Dispatchers.IO).launch {
                    fetchSemiStatic(layoutRestaurant, isFiltered, null, timestamp)
                }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
                CoroutineScope(Dispatchers.IO).launch {
                    fetchFiltered(layoutRestaurant, isFiltered, null, timestamp)
                }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
                CoroutineScope(Dispatchers.IO).launch {
                    fetchDeals(layoutRestaurant, isFiltered, null, timestamp)
                }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
                // This launch adds the sixth count straight away, so the wait below needs the
                // layout job plus the four restaurant jobs. Without an all-restaurants layout, the
                // method finalizes without waiting for fetchAllLayouts.
                CoroutineScope(Dispatchers.IO).launch {
                    concurrentCompletionCount.incrementAndGet()
                }
                // Wait until the layouts and all restaurant fetches have completed
                while (concurrentCompletionCount.get() < 6) {
                    // The poll sleeps 100 ms between checks; the total wait matches the slowest of
                    // the five fetches.
                    delay(100L)
                }
            }
            landingList.url = url
            finaliseLandingListCall(
                timestamp,
                landingList,
                address,
                onResolverResultAvailable,
            )
        }
    }

    /**
     * Parses a layout body, stores it in the lookup maps, stamps and posts it to the layout, and
     * removes the error stored under the entry id.
     */
    internal fun onLayoutResult(url: String, layout: LayoutDTO, resource: Resource<*>) {
        (resource.data as? V3CacheEntry)?.apply {
            val data = getLayoutResponseDto(layout.type, json)
            mapLayoutResponse(data)
            layout.timestamp = System.currentTimeMillis()
            layout.response?.postValue(data)
            removeError(id, layout)
        }
    }

    internal fun onSemiStaticResult(url: String, isFiltered: Boolean, layoutRestaurant: LayoutDTO, resource: Resource<*>) {
        (resource.data as? V3CacheEntry)?.apply {
            val restaurants = Gson().fromJson(json, RestaurantsDTO::class.java)
            restaurantMapping.semiStatic = restaurants.semiStatic
            synchronized(restaurantMapping) {
                mapRestaurants(restaurantMapping, isFiltered)
                layoutRestaurant.response?.postValue(getFilteredRestaurantMapping())
            }
            removeError(id, layoutRestaurant)
        }
    }

    /**
     * Removes one error key and reposts the same map; a layout with no current error map is left
     * untouched.
     */
    private fun removeError(key: String, layout: LayoutDTO) {
        layout.errors?.value?.let {
            it.remove(key)
            layout.errors?.postValue(it)
        }
    }

    /**
     * Adds or replaces the error for key. It posts the existing map plus the new entry, or a
     * one-entry map when none exists yet.
     */
    internal fun setError(key: String, layout: LayoutDTO, error: ErrorResponseDTO) {
        val newMap = hashMapOf(key to error)
        layout.errors?.value?.let {
            layout.errors?.postValue((it + newMap) as HashMap<String, ErrorResponseDTO>)
        } ?: layout.errors?.postValue(newMap)
    }

    /**
     * Tracks which URLs are waiting for data and posts fetchingFromNetwork true on the first one
     * and false once none remain. For example, with A and B pending, A finishing keeps true and B
     * finishing posts false.
     */
    @Synchronized
    internal fun updateLoading(url: String, isFetching: Boolean) {
        TaskRunner.retry(1) {
            if (isFetching) {
                activeNetworkRequests[url] = isFetching
                if (fetchingFromNetwork.value != true) fetchingFromNetwork.postValue(true)
            } else {
                activeNetworkRequests.remove(url)
                // The value check avoids posting false again when it already reads false.
                if (fetchingFromNetwork.value != false) {
                    if (activeNetworkRequests.values.none { it }) {
                        fetchingFromNetwork.postValue(false)
                    }
                }
            }
        }
    }

    /**
     * Publishes a finished landing load only when its timestamp still matches the current token;
     * otherwise it returns without touching state.
     */
    internal suspend fun finaliseLandingListCall(timestamp: Long? = null, landingListResult: LandingListDTO? = null, addressDTO: AddressDTO?, onResolverResultAvailable: ((LandingListDTO?, Boolean) -> Unit)? = null) {
        if (timestamp != lastUpdateTimestamp) return
        // The current layout URL is copied into the previous one, then the current one is cleared.
        previousLayoutUrl = currentLayoutUrl
        currentLayoutUrl = ""
        resourcesReady.postValue(true)
        refreshLandingListData.postValue(false)
        landingListError.postValue(getLandingListError())
        landingList.postValue(landingListResult)
        // The channel receives the timestamp before the address is recorded and the flows are
        // emitted.
        resourcesReadyUpdateChannel.send(lastUpdateTimestamp)
        lastLandingListAddress = addressDTO
        _landingListErrorFlow.emit(getLandingListError())
        _resourcesReadyFlow.emit(true)
        // The resolver callback gets false here, telling it apart from the per-result true sent by
        // fetchDynamic.
        onResolverResultAvailable?.invoke(landingListResult, false)
    }

    /**
     * Restaurant-data counterpart of finaliseLandingListCall. It runs only for the current token,
     * updates readiness and the channel, and leaves the landing list, errors and address
     * untouched.
     */
    internal suspend fun finaliseRestaurantDataCall(timestamp: Long? = null) {
        if (timestamp == lastUpdateTimestamp) {
                previousRestaurantDataLayoutUrl = currentRestaurantDataLayoutUrl
                currentRestaurantDataLayoutUrl = ""
                resourcesReady.postValue(true)
                refreshLandingListData.postValue(false)
                resourcesReadyUpdateChannel.send(lastUpdateTimestamp)
        }
    }

    /**
     * Chooses the reported error by ascending HTTP response code, with null codes last. For
     * example, codes 500, null and 404 give the 404 error, and no errors give null.
     */
    internal fun getLandingListError(): ErrorResponseDTO? {
        return errors.sortedWith(compareBy<ErrorResponseDTO, Int?>(nullsLast(naturalOrder())) { it.error.httpResponseCode }).firstOrNull()
    }
}
