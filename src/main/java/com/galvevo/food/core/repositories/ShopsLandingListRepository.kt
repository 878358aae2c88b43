/*
 * Keeps the in-memory state of the shops landing page and fills it from cache-backed network
 * resources. A landing-list call parses the page manifest, then starts parallel fetches for every
 * layout endpoint and for the dynamic, semi-static, filtered and deals shop endpoints. Each shop
 * result is merged into one shared RestaurantsDTO, indexed into lookup maps and posted to its
 * layout's LiveData. The call counts finished children and polls until they are done, then
 * publishes only if its timestamp is still the newest. Callers read shops, deals, banners,
 * departments and swimlanes through getters, watch readiness through LiveData and a channel, and
 * reset state through cleanLandingListLayouts.
 */
package com.galvevo.food.core.repositories

import app.cache2.V3CacheEntry
import app.ui2.ThreadSafeCollections
import app.ui2.ThreadSafeCollections.addAllSynchronized
import app.ui2.ThreadSafeCollections.addSynchronized
import app.ui2.ThreadSafeCollections.clearArrayMap
import app.ui2.ThreadSafeCollections.clearHashMap
import app.ui2.ThreadSafeCollections.clearList
import app.ui2.ThreadSafeCollections.putAllSynchronized
import app.ui2.ThreadSafeCollections.putSynchronized
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.network2.ApiClientFactory
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.EmptyComponentDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutType
import com.galvevo.food.core.datamodel.dto.landingItemV3.NotificationDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentsDTO
import resource.NetworkBoundResource
import resource.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model2.SearchCategory
import app.model2.TaskRunner
import retrofit2.Call
import retrofit2.Response
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ShopsLandingListRepository {

    companion object {
        /**
         * Single shared instance, created eagerly with the companion object, so its maps and flags
         * are process-wide state.
         */
        val instance = ShopsLandingListRepository()
    }

    /**
     * Holds the one-thread scheduler made by startPeriodicRefresh. It stays null until then, and
     * each start shuts the old scheduler down before replacing it.
     */
    private var periodicRefreshExecutor: ScheduledExecutorService? = null

    /**
     * Every Retrofit call started by the fetch methods is added here so cleanLandingListLayouts
     * can cancel them all in one pass. The synchronized wrapper lets the parallel IO coroutines
     * add to it at the same time. Entries are removed only when the list is cleared, not when a
     * call finishes.
     */
    internal val activeNetworkCalls = Collections.synchronizedList(mutableListOf<Call<*>>())
    /**
     * Maps a URL to its fetching flag and is kept by updateLoading. Only true values are ever
     * stored, and an entry is removed when its request stops.
     */
    private val activeNetworkRequests = HashMap<String, Boolean>()
    private val resourceResults = HashMap<String, Resource<*>>()
    /**
     * Holds errors from every landing-list and layout response since the last clean.
     * getLandingListError picks one of them to publish when a landing-list call finishes.
     */
    private val errors = mutableListOf<ErrorResponseDTO>()

    /**
     * Shared aggregate of the shop endpoints: the on*Result handlers write the dynamic,
     * semi-static, filtered and deals results into its fields and re-map after each one. It is
     * replaced with an empty object on an unfiltered landing-list load, on a shop-data load and on
     * a clean. Handlers still running for an older load then write into whichever object is
     * current.
     */
    private var shopMapping = RestaurantsDTO()
    /**
     * Maps a shop id to its layout entry and mapped RestaurantDTO. It is filled only by unfiltered
     * mapping, read by most shop getters and polled by waitForShopWithTimeout, hence the
     * concurrent map.
     */
    private val shopLayoutMap = ConcurrentHashMap<Int, RestaurantsDTO.RestaurantLayoutDTO>()
    /**
     * Maps a group id to the first restaurant layout that carries it.
     */
    private val shopGroupLayoutMap = ArrayMap<Int, RestaurantsDTO.RestaurantLayoutDTO>()
    /**
     * Lookup maps filled by mapLayoutResponseLambda and setMerchandiseItemSwimlane: banners by
     * uuid, merchandised swimlanes by swimlane key and departments by term.
     */
    private val bannerLayoutMap = ArrayMap<String, BannerDTO>()
    private val merchandisedItemSwimlaneLayoutMap = ArrayMap<String, ItemMerchSwimlaneDTO>()
    private val departmentsLayoutMap = ArrayMap<String, DepartmentDTO>()
    /**
     * Flattened deals from the last mapped deals payload; mapShops rebuilds this list on every
     * run, filtered or not.
     */
    private val dealsLayoutList = ArrayList<RestaurantDTO.DealDTO>()
    private val dealsSelectorsLayoutMap = ArrayMap<String, RestaurantDTO.SelectorDTO>()
    private var dealsEmptyState: RestaurantsDTO.DealsDto.EmptyStateDto? = null
    /**
     * Notifications from the last dynamic response; getNotification returns the first one.
     */
    private val notificationsList = mutableListOf<NotificationDTO>()

    /**
     * Posted only by finaliseLandingListCall. The fetch callbacks hand its current value to
     * onResult.
     */
    private val landingList = MutableLiveData<LandingListDTO>()
    val landingListError = MutableLiveData<ErrorResponseDTO?>()
    private var landinglayoutSize = 0

    /**
     * Status flags for observers. resourcesReady goes false when a clean starts and true when a
     * landing-list or shop-data call finalises. refreshLandingListData is posted false on
     * finalise, and fetchingFromNetwork follows activeNetworkRequests.
     */
    private val refreshLandingListData = MutableLiveData(false)
    private val fetchingFromNetwork = MutableLiveData(false)
    private val resourcesReady = MutableLiveData(true)
    /**
     * With capacity 0 and DROP_OLDEST, kotlinx builds a channel that holds one value and replaces
     * it. send therefore never suspends, and a slow reader sees only the latest finalise
     * timestamp.
     */
    private val resourcesReadyUpdateChannel = Channel<Long?>(
        capacity = 0, // RENDEZVOUS
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Start time of the newest landing-list or shop-data call. The finalise methods compare their
     * own timestamp against it and drop stale results, and the periodic refresh reads it to decide
     * whether the data is old.
     */
    internal var lastUpdateTimestamp: Long? = null
    private var lastLandingListAddress: AddressDTO? = null

    /**
     * The in-flight request URL is moved into the previous field and blanked when its call
     * finalises; the shop-data pair below follows the same pattern.
     */
    internal var previousLayoutUrl = ""
    internal var currentlayoutUrl = ""

    internal var currentShopsDataLayoutUrl = ""
    internal var previousShopsDataLayoutUrl = ""

    private var lastPeriodicRefreshTimestamp: Long? = null;

    // Cache Swimlane urls
    private var dynamicUrl = ""
    /**
     * Together with dynamicUrl above and the two fields below, set from the last manifest that had
     * an ALL_RESTAURANTS layout. The shop fetch methods read them, so they must be set before
     * those fetches are launched.
     */
    private var semiStaticUrl = ""
    private var filteredUrl = ""
    private var dealsUrl = ""

    /**
     * Resets the repository at one of three levels. With both flags false it clears only request
     * state. cleanShopLayouts also drops shop, deals and notification data. cleanLayoutMaps drops
     * everything, including banners, swimlanes and departments, and wins when both flags are true.
     * Every level marks resources not ready, clears errors and loading flags, cancels and forgets
     * every tracked call, and posts a null error. The work runs through TaskRunner.retry with 1
     * inside a synchronized method.
     */
    @Synchronized
    internal fun cleanLandingListLayouts(cleanLayoutMaps: Boolean, cleanShopLayouts: Boolean) {
        val cleanLandingListLayouts = {
            resourcesReady.postValue(false)

            resourceResults.clearHashMap()
            errors.clearList()
            activeNetworkRequests.clearHashMap()

            activeNetworkCalls.forEach { it?.cancel() }
            activeNetworkCalls.clearList()

            if (cleanLayoutMaps) {
                shopMapping = RestaurantsDTO()
                shopLayoutMap.clear()
                shopGroupLayoutMap.clearArrayMap()
                bannerLayoutMap.clearArrayMap()
                merchandisedItemSwimlaneLayoutMap.clearArrayMap()
                departmentsLayoutMap.clearArrayMap()
                dealsLayoutList.clearList()
                dealsSelectorsLayoutMap.clearArrayMap()
                dealsEmptyState = null
                notificationsList.clearList()
            } else if (cleanShopLayouts) {
                // Keeps banners, merchandised swimlanes and departments; only shop, deal and
                // notification state is dropped.
                shopMapping = RestaurantsDTO()
                shopLayoutMap.clear()
                shopGroupLayoutMap.clearArrayMap()
                dealsLayoutList.clearList()
                dealsSelectorsLayoutMap.clearArrayMap()
                dealsEmptyState = null
                notificationsList.clearList()
            }

            landingListError.postValue(null)
        }
        TaskRunner.retry(1, cleanLandingListLayouts)
    }

    /**
     * Requests the landing manifest for the address and filters and reacts to each distinct
     * emission of its network-bound resource. A V3CacheEntry goes through onLandingListResult,
     * which waits for all child fetches, and then onResult gets the current landingList value. A
     * Response is turned into a recorded error for onResult. The body runs on IO and
     * NonCancellable, so cancelling the caller does not stop the load. Returns true if at least
     * one emission carried a cache entry, even if a later one failed.
     */
    suspend fun fetchLandingList(
        address: AddressDTO,
        primaryFoodFilter: String? = null,
        secondaryFoodFilters: List<FilterSelectorsDTO.SecondaryFilterDTO>? = null,
        invalidateDynamic: Boolean = false,
        loadDistinct: Boolean = false,
        onResolverResultAvailable: ((LandingListDTO?, Boolean) -> Unit)? = null,
        onResult: (LandingListDTO?, ErrorResponseDTO?) -> Unit
    ): Boolean {
        return withContext(Dispatchers.IO + NonCancellable) {
            // Stamping lastUpdateTimestamp here makes any older call still running drop its result
            // at finalise time. Example: call A starts at 100 and call B at 200. When A reaches
            // finaliseLandingListCall with 100, that no longer matches 200, so A posts nothing.
            val timestamp = System.currentTimeMillis()
            lastUpdateTimestamp = timestamp
            // Only the filter terms are sent and stored; a null list stays null.
            val secondaryFilters = secondaryFoodFilters?.map { it.term }

            val networkCall = ApiClientFactory.apiInterface
                .getShopsLandingList(address, primaryFoodFilter, secondaryFilters)
            activeNetworkCalls.add(networkCall)
            // The request URL keys the cache resource and is recorded as the in-flight landing
            // URL.
            val url = networkCall.request().url.toString()
            currentlayoutUrl = url

            var isSuccessful = false
            // distinctUntilChanged collects consecutive equal resources once, so an identical
            // re-emission does not rerun the whole child fetch.
            getNetworkBoundResource(networkCall, invalidateDynamic).execute()
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
                .collect { resource ->
                    when (resource.data) {
                        is V3CacheEntry -> {
                            // Set before handling, so the call counts as successful even if the
                            // result turns out stale at finalise.
                            isSuccessful = true
                            onLandingListResult(
                                address,
                                url,
                                primaryFoodFilter,
                                secondaryFilters,
                                resource,
                                timestamp,
                                invalidateDynamic,
                                loadDistinct,
                                onResolverResultAvailable
                            )
                            onResult(landingList.value, null)
                        }
                        is Response<*> -> onResult(null, onLandingListError(url, resource))
                    }
                }
            isSuccessful
        }
    }

    /**
     * Shop-only variant of fetchLandingList. It fetches the shops-data manifest, reloads the shop
     * endpoints through onLandingListShopDataResult and finalises through finaliseShopDataCall,
     * which posts no new landingList. onLoading runs first, on the IO context. Both fetch methods
     * share lastUpdateTimestamp, so starting either one turns the other's pending finalise into a
     * no-op.
     */
    suspend fun fetchShopData(
        address: AddressDTO,
        loadDistinct: Boolean = false,
        onLoading: () -> Unit = {},
        onResult: (LandingListDTO?, ErrorResponseDTO?) -> Unit
    ): Boolean {
        return withContext(Dispatchers.IO + NonCancellable) {
            onLoading()
            val timestamp = System.currentTimeMillis()
            lastUpdateTimestamp = timestamp

            val networkCall = ApiClientFactory.apiInterface.getShopsData(address)
            activeNetworkCalls.add(networkCall)
            val url = networkCall.request().url.toString()
            currentShopsDataLayoutUrl = url

            var isSuccessful = false
            getNetworkBoundResource(networkCall).execute()
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
                .collect { resource ->
                    when (resource.data) {
                        is V3CacheEntry -> {
                            isSuccessful = true
                            onLandingListShopDataResult(url, resource, timestamp)
                            onResult(landingList.value, null)
                        }
                        is Response<*> -> onResult(null, onLandingListError(url, resource))
                    }
                }
            isSuccessful
        }
    }

    /**
     * Starts one flow per layout with a non-empty endpoint and collects them all together with
     * merge, so it returns only after every layout flow completes. Each layout gets response and
     * errors LiveData if missing, before any result is posted. onLayoutResult parses and maps
     * cache entries; failures go into the layout's error map under the request URL. Null entries
     * and layouts without an endpoint are skipped.
     */
    internal suspend fun fetchAllLayouts(
        landingList: LandingListDTO,
        silentLoad: Boolean? = false,
        timestamp: Long? = null
    ) {
        val flows = landingList.layouts?.filter { it?.endpoint.isNullOrEmpty() == false }
            ?.mapNotNull { layout ->
                val endpoint = layout?.endpoint
                // Repeats the null checks so the compiler can treat layout and endpoint as
                // non-null below.
                if (layout == null || endpoint == null) return@mapNotNull null
                if (layout.response == null) layout.response = MutableLiveData()
                if (layout.errors == null) layout.errors = MutableLiveData()

                val networkCall = ApiClientFactory.apiInterface.getDynamic(endpoint)
                activeNetworkCalls.add(networkCall)

                val networkBoundResource = getNetworkBoundResource(networkCall)

                networkBoundResource.execute()
                    .flowOn(Dispatchers.IO)
                    .distinctUntilChanged()
                    .onEach { resource ->
                        val url = networkCall.request().url.toString()
                        when (resource.data) {
                            is V3CacheEntry -> onLayoutResult(url, layout, resource)
                            is Response<*> -> setError(url, layout, onLandingListLayoutError(url, resource))
                        }
                    }
            }

        // A null layout list ends the call at once; otherwise merge runs every flow concurrently
        // until all finish.
        flows?.let { merge(*it.toTypedArray()).collect() }
    }

    /**
     * Loads the deals endpoint for the ALL_RESTAURANTS layout. Each cache entry becomes
     * shopMapping.deals and triggers a re-map. A manifest result must set dealsUrl first. Failures
     * go into the layout's error map keyed by URL.
     */
    private suspend fun fetchDeals(
        layoutRestaurant: LayoutDTO,
        isFiltered: Boolean,
        silentLoad: Boolean? = false,
        timestamp: Long? = null
    ) {
        if (layoutRestaurant.response == null) layoutRestaurant.response = MutableLiveData()
        if (layoutRestaurant.errors == null) layoutRestaurant.errors = MutableLiveData()

        val networkCall = ApiClientFactory.apiInterface.getDynamic(dealsUrl)
        activeNetworkCalls.addSynchronized(networkCall)

        val networkBoundResource = getNetworkBoundResource(networkCall)

        networkBoundResource.execute()
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .collect { resource ->
                val url = networkCall.request().url.toString()
                when (resource.data) {
                    is V3CacheEntry -> onDealsResult(url, isFiltered, layoutRestaurant, resource)
                    is Response<*> -> setError(url, layoutRestaurant, onLandingListLayoutError(url, resource))
                }
            }
    }

    /**
     * Loads the dynamic shop endpoint, which supplies the layout order, the dynamic shop data and
     * the notifications. forceNetworkLoad is passed on unchanged to the resource; refresh and
     * invalidateDynamic set it.
     */
    internal suspend fun fetchDynamic(
        layoutRestaurant: LayoutDTO,
        isFiltered: Boolean,
        silentLoad: Boolean? = false,
        timestamp: Long? = null,
        forceNetworkLoad: Boolean? = false,
        landingList: LandingListDTO? = null,
        onResolverResultAvailable: ((LandingListDTO?, Boolean) -> Unit)? = null
    ) {
        if (layoutRestaurant.response == null) layoutRestaurant.response = MutableLiveData()
        if (layoutRestaurant.errors == null) layoutRestaurant.errors = MutableLiveData()

        val networkCall = ApiClientFactory.apiInterface.getDynamic(dynamicUrl)
        activeNetworkCalls.addSynchronized(networkCall)

        val networkBoundResource = getNetworkBoundResource(networkCall, forceNetworkLoad)

        networkBoundResource.execute()
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .collect { resource ->
                val url = networkCall.request().url.toString()
                when (resource.data) {
                    is V3CacheEntry -> {
                        onDynamicResult(url, isFiltered, layoutRestaurant, resource)
                        // Runs after each mapped cache entry with the given landingList and false,
                        // so a caller can react before the whole landing call finalises.
                        onResolverResultAvailable?.invoke(landingList, false)
                    }
                    is Response<*> -> setError(url, layoutRestaurant, onLandingListLayoutError(url, resource))
                }
            }
    }

    /**
     * Loads the filtered shop id list into shopMapping.filtered, with the same error handling as
     * the other shop fetches.
     */
    private suspend fun fetchFiltered(
        layoutRestaurant: LayoutDTO,
        isFiltered: Boolean,
        silentLoad: Boolean? = false,
        timestamp: Long? = null
    ) {
        // Returns before creating LiveData or starting a call when no filtered URL is known. The
        // launching coroutine still completes, so the caller's completion count still rises.
        if (filteredUrl.isBlank()) return
        if (layoutRestaurant.response == null) layoutRestaurant.response = MutableLiveData()
        if (layoutRestaurant.errors == null) layoutRestaurant.errors = MutableLiveData()

        val networkCall = ApiClientFactory.apiInterface.getDynamic(filteredUrl)
        activeNetworkCalls.addSynchronized(networkCall)

        val networkBoundResource = getNetworkBoundResource(networkCall)

        networkBoundResource.execute()
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .collect { resource ->
                val url = networkCall.request().url.toString()
                when (resource.data) {
                    is V3CacheEntry -> onFilteredResult(url, isFiltered, layoutRestaurant, resource)
                    is Response<*> -> setError(url, layoutRestaurant, onLandingListLayoutError(url, resource))
                }
            }
    }

    /**
     * Fetches one merchandised item swimlane and leaves the layout's response and errors LiveData
     * alone. A cache entry that parses to an ItemMerchSwimlaneDTO goes to onComplete and is then
     * stored by mapLayoutResponse. Any other parsed type gets a generic error built from a plain
     * Throwable, which is also added to errors. A null endpoint becomes an empty path.
     */
    private suspend fun fetchItemMerchData(
        layout: LayoutDTO,
        silentLoad: Boolean? = false,
        timestamp: Long? = null,
        onComplete: (ItemMerchSwimlaneDTO?, ErrorResponseDTO?) -> Unit = { _, _ -> },
    ) {
        val endpoint = layout.endpoint ?: ""
        val networkCall = ApiClientFactory.apiInterface.getDynamic(endpoint)
        activeNetworkCalls.add(networkCall)

        val networkBoundResource = getNetworkBoundResource(networkCall)

        networkBoundResource.execute()
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .collect { resource ->
                val url = networkCall.request().url.toString()
                when (val data = resource.data) {
                    is V3CacheEntry -> {
                        val layoutResponse = getLayoutResponseDto(layout.type, data.json)
                        if (layoutResponse is ItemMerchSwimlaneDTO) {
                            // onComplete runs before the swimlane is stored, so
                            // getMerchandiseItemSwimlane inside the callback does not return it
                            // yet.
                            onComplete(layoutResponse, null)
                            mapLayoutResponse(layoutResponse)
                        } else {
                            onComplete(null, onLandingListLayoutError(url, resource))
                        }
                    }
                    is Response<*> -> onComplete(null, onLandingListLayoutError(url, resource))
                }
            }
    }

    /**
     * Builds a swimlane layout around the endpoint and fetches it through fetchOneLayout, so
     * errors also land in that layout's error map. onLayoutResult has already mapped the response
     * by the time this callback runs. The callback parses the entry again, hands an
     * ItemMerchSwimlaneDTO to onComplete and maps it again. A plain swimlane gives
     * onComplete(null, error), where error is null because the cache entry succeeded.
     */
    suspend fun fetchMerchandisedItemSwimlaneByEndpoint(
        endpoint: String,
        onComplete: (ItemMerchSwimlaneDTO?, ErrorResponseDTO?) -> Unit
    ) {
        val layout = LayoutDTO(LayoutType.SWIMLANE.type, null, endpoint, 0)
        fetchOneLayout(layout, true, onComplete = { cacheEntry, error ->
            if (cacheEntry != null) {
                (getLayoutResponseDto(layout.type, cacheEntry.json) as? ItemMerchSwimlaneDTO)?.let {
                    onComplete(it, null)
                    mapLayoutResponse(it)
                } ?: onComplete(null, error)
            } else {
                onComplete(null, error)
            }
        })
    }

    /**
     * Same request through fetchItemMerchData, which keeps no layout LiveData or layout error map.
     */
    suspend fun fetchMerchandisedItemsByEndpoint(
        endpoint: String,
        onComplete: (ItemMerchSwimlaneDTO?, ErrorResponseDTO?) -> Unit
    ) {
        fetchItemMerchData(
            LayoutDTO(LayoutType.SWIMLANE.type, null, endpoint, 0),
            true,
            onComplete = onComplete
        )
    }

    /**
     * Fetches a single layout endpoint, updates the layout's own LiveData, and then reports the
     * raw cache entry or the error to onComplete. retryErrors and the swimlane fetch above use it.
     */
    private suspend fun fetchOneLayout(
        layout: LayoutDTO,
        silentLoad: Boolean? = false,
        timestamp: Long? = null,
        onComplete: (V3CacheEntry?, ErrorResponseDTO?) -> Unit = { _, _ -> },
    ) {
        if (layout.response == null) layout.response = MutableLiveData()
        if (layout.errors == null) layout.errors = MutableLiveData()
        val endpoint = layout.endpoint ?: ""

        val networkCall = ApiClientFactory.apiInterface.getDynamic(endpoint)
        activeNetworkCalls.add(networkCall)

        val networkBoundResource = getNetworkBoundResource(networkCall)

        networkBoundResource.execute()
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .collect { resource ->
                val url = networkCall.request().url.toString()
                when (val data = resource.data) {
                    is V3CacheEntry -> {
                        onLayoutResult(url, layout, resource)
                        onComplete(data, null)
                    }
                    is Response<*> -> {
                        val error = onLandingListLayoutError(url, resource)
                        setError(url, layout, error)
                        onComplete(null, error)
                    }
                }
            }
    }

    /**
     * Loads semi-static shop data into shopMapping.semiStatic, with the same flow and error
     * handling as fetchDeals.
     */
    internal suspend fun fetchSemiStatic(
        layoutRestaurant: LayoutDTO,
        isFiltered: Boolean,
        silentLoad: Boolean? = false,
        timestamp: Long? = null
    ) {
        if (layoutRestaurant.response == null) layoutRestaurant.response = MutableLiveData()
        if (layoutRestaurant.errors == null) layoutRestaurant.errors = MutableLiveData()

        val networkCall = ApiClientFactory.apiInterface.getDynamic(semiStaticUrl)
        activeNetworkCalls.addSynchronized(networkCall)

        val networkBoundResource = getNetworkBoundResource(networkCall)

        networkBoundResource.execute()
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .collect { resource ->
                val url = networkCall.request().url.toString()
                when (resource.data) {
                    is V3CacheEntry -> onSemiStaticResult(url, isFiltered, layoutRestaurant, resource)
                    is Response<*> -> setError(url, layoutRestaurant, onLandingListLayoutError(url, resource))
                }
            }
    }

    /**
     * Publishes a finished landing-list load. Only the call whose timestamp still equals
     * lastUpdateTimestamp gets through, so a null timestamp passes only while lastUpdateTimestamp
     * is also null. It moves the in-flight URL into previousLayoutUrl and flips the readiness
     * flags. It posts the selected error and the list, sends the timestamp on the readiness
     * channel, remembers the address and finally calls the resolver callback.
     */
    internal suspend fun finaliseLandingListCall(
        timestamp: Long? = null,
        landingListResult: LandingListDTO? = null,
        addressDTO: AddressDTO?,
        onResolverResultAvailable: ((LandingListDTO?, Boolean) -> Unit)? = null
    ) {
        // Ignore the results of an outdated landing list request
        if (timestamp != lastUpdateTimestamp) return

        previousLayoutUrl = currentlayoutUrl
        currentlayoutUrl = ""

        resourcesReady.postValue(true)
        refreshLandingListData.postValue(false)

        landingListError.postValue(getLandingListError())
        landingList.postValue(landingListResult)
        // The channel keeps only the newest value, so this send does not wait for a reader.
        resourcesReadyUpdateChannel.send(lastUpdateTimestamp)

        lastLandingListAddress = addressDTO

        onResolverResultAvailable?.invoke(landingListResult, false)
    }

    /**
     * Shop-data counterpart with the same stale-timestamp guard and readiness signals. It posts no
     * landing list, error or address.
     */
    internal suspend fun finaliseShopDataCall(timestamp: Long? = null) {
        if (timestamp != lastUpdateTimestamp) return

        previousShopsDataLayoutUrl = currentShopsDataLayoutUrl
        currentShopsDataLayoutUrl = ""

        resourcesReady.postValue(true)
        refreshLandingListData.postValue(false)

        resourcesReadyUpdateChannel.send(lastUpdateTimestamp)
    }

    /**
     * Returns shopMapping unchanged while no filtered list is loaded. Otherwise it deep-copies
     * shopMapping through a Gson round trip and gives the copy one layout per filtered id, in
     * filtered order. Each entry is the existing RESTAURANT layout for that id, or a bare one
     * holding only the id. The reused layouts are the original objects, so mapping the copy also
     * writes restaurant and sortKey into them. Example: filtered ids [7, 3] with layouts for 3 and
     * 9 give [new layout 7, existing layout 3].
     */
    private fun getFilteredShopMapping(): RestaurantsDTO {
        val currentShopMapping = shopMapping
        val filteredShopIds = currentShopMapping.filtered?.map { it.id }
        if (filteredShopIds != null) {
            val jsonElement = Gson().toJson(currentShopMapping)
            val filteredShopMapping = Gson().fromJson(jsonElement, RestaurantsDTO::class.java)

            val filteredLayouts = filteredShopIds.map { id ->
                currentShopMapping.restaurantLayout?.find {
                    it.type == RestaurantsDTO.RestaurantLayoutDTO.Type.RESTAURANT.type &&
                            it.payload?.id == id
                } ?: RestaurantsDTO.RestaurantLayoutDTO(
                    RestaurantsDTO.RestaurantLayoutDTO.Type.RESTAURANT.type,
                    RestaurantsDTO.RestaurantLayoutDTO.Payload(
                        id = id
                    )
                )
            }

            filteredShopMapping.restaurantLayout = filteredLayouts

            // Add all the currently mapped shops data to ShopMapping
            mapShops(filteredShopMapping, true)
            return filteredShopMapping
        }

        return currentShopMapping
    }

    /**
     * Parses through getLayoutResponseDtoLambda via TaskRunner.runOrDefault, with an
     * EmptyComponentDTO as the default value.
     */
    private fun getLayoutResponseDto(type: String?, json: String?): Any? {
        val getLayoutResponse = { getLayoutResponseDtoLambda(type, json) }
        return TaskRunner.runOrDefault(EmptyComponentDTO(), getLayoutResponse)
    }

    /**
     * Turns a layout type and its JSON into the matching DTO; unknown or null types give an
     * EmptyComponentDTO.
     */
    private fun getLayoutResponseDtoLambda(type: String?, json: String?): Any {
        return when (type) {
            LayoutType.SMALL_BANNERS.type, LayoutType.LARGE_BANNERS.type,
            LayoutType.DELUXE_BANNERS.type -> {
                // Set the source category for each banner
                val value = JsonParser.parseString(json)
                // A banner payload holds one array under small, large or deluxe, tried in that
                // order. Each banner gets a source property with the restaurant search category
                // key before the whole object is parsed.
                val bannersJson =
                    value.asJsonObject.get("small") ?: value.asJsonObject.get("large")
                    ?: value.asJsonObject.get("deluxe")

                bannersJson.asJsonArray.forEach { item ->
                    item.asJsonObject.addProperty("source", SearchCategory.RESTAURANT.key)
                }

                return Gson().fromJson(value, BannersDTO::class.java)
            }
            LayoutType.DEPARTMENTS.type -> {
                return Gson().fromJson(json, DepartmentsDTO::class.java).let { dept ->
                    dept.copy(
                        //Filter out departments with no stores
                        departments = dept.departments.filter { it.storeIds.isNotEmpty() }
                    )
                }
            }
            LayoutType.SWIMLANE.type -> {
                val jsonGeneric = JsonParser.parseString(json)
                // Only a JSON object whose type field is the string item_merch takes this branch;
                // anything else, including JSON that is not an object, is parsed as a SwimlaneDTO.
                if (jsonGeneric.isJsonObject && jsonGeneric.asJsonObject.has("type") &&
                    jsonGeneric.asJsonObject.get("type").asString == "item_merch"
                ) {
                    // If type is item_merch, handle it as an Item Merchandise Swimlane
                    Gson().fromJson(json, ItemMerchSwimlaneDTO::class.java)
                } else {
                    Gson().fromJson(json, SwimlaneDTO::class.java)
                }
            }
            else -> {
                EmptyComponentDTO()
            }
        }

    }

    /**
     * Builds the cache-backed resource keyed by the request URL and passes the call and
     * forceNetworkLoad on unchanged.
     */
    internal fun getNetworkBoundResource(
        call: Call<*>,
        forceNetworkLoad: Boolean? = false
    ): NetworkBoundResource<V3CacheEntry> {
        return LandingListNetworkBoundResource(
            call.request().url.toString(), call, forceNetworkLoad
        )
    }

    /**
     * Stores a parsed layout in the lookup maps. The method is synchronized on the repository, so
     * concurrent layout results write one at a time, and runs through TaskRunner.retry with 1.
     */
    @Synchronized
    private fun mapLayoutResponse(response: Any?) {
        val mapLayoutResponse = { mapLayoutResponseLambda(response) }
        TaskRunner.retry(1, mapLayoutResponse)
    }

    /**
     * Only banners, departments and item swimlanes are stored; SwimlaneDTO, EmptyComponentDTO and
     * other types are ignored.
     */
    private fun mapLayoutResponseLambda(response: Any?) {
        when (response) {
            is BannersDTO -> {
                val banners = response.banners
                val bannersMap = HashMap<String, BannerDTO>()
                for (banner in banners) {
                    // Banners with a null uuid share one key, so only the last of them is kept.
                    bannersMap[banner.uuid ?: ""] = banner
                }
                bannerLayoutMap.putAllSynchronized(bannersMap)
            }
            is DepartmentsDTO -> {
                val filteredDepartments =
                    response.departments.filter { it.storeIds.isNotEmpty() } // Filter out departments with no stores
                val departmentsMap = HashMap<String, DepartmentDTO>()
                for (department in filteredDepartments) {
                    // Departments with the same term overwrite one another. The map is not cleared
                    // here, so terms from earlier responses stay until a clean.
                    departmentsMap[department.term] = department
                }
                departmentsLayoutMap.putAllSynchronized(departmentsMap)
            }
            is ItemMerchSwimlaneDTO -> {
                setMerchandiseItemSwimlane(response)
            }
        }
    }

    /**
     * Joins the dynamic, semi-static and deals parts of a RestaurantsDTO into each layout entry;
     * isFiltered decides whether the shared shop lookup maps are rebuilt. The method is
     * synchronized on the repository and runs through TaskRunner.retry with 1.
     */
    @Synchronized
    private fun mapShops(shops: RestaurantsDTO, isFiltered: Boolean) {

        val mapShops = { mapShopsLambda(shops, isFiltered) }

        TaskRunner.retry(1, mapShops)
    }

    private fun mapShopsLambda(shops: RestaurantsDTO, isFiltered: Boolean) {
        val deals = getDeals(shops)
        val dealsSelectors = getDealsSelectors(shops)
        val talMore = shops.deals?.talMore

        // Special case for sorting filtered shops to preserve sort key
        val secondaryFilters = getSecondaryFoodFilters(filteredUrl)
        // Example: a filteredUrl ending in "&secondary_filters=top_rated" yields "top_rated", so
        // filtered shops keep the order the server returned them in.
        val preserveSortKey = secondaryFilters != null &&
                (secondaryFilters.startsWith("top_rated") ||
                 secondaryFilters.startsWith("fast"))

        // Each RESTAURANT entry gets a RestaurantDTO built from the matching dynamic and
        // semi-static records plus every deal that names the shop. Without preserveSortKey,
        // sortKey is the shop's position in the dynamic list as set by onDynamicResult, or null if
        // the shop is not in it. Example: the third dynamic shop gets 2.
        shops.restaurantLayout?.forEachIndexed { index, current ->
            if (current.type == RestaurantsDTO.RestaurantLayoutDTO.Type.RESTAURANT.type) {
                val shopId = current.payload?.id
                val foundDynamic = shops.dynamic?.find { it.id == shopId }
                val foundSemiStatic = shops.semiStatic?.find { it.id == shopId }

                val foundDeals = deals.filter { deal ->
                    deal.restaurantIds.contains(shopId)
                }

                val mappedShop = RestaurantDTO(
                    foundDynamic,
                    foundSemiStatic,
                    foundDeals,
                    null,
                    talMore
                )
                current.restaurant = mappedShop

                // Preserve the current order, otherwise sort by the dynamic sort value
                current.sortKey = if (preserveSortKey) index else
                   foundDynamic?.sort

            } else if (current.type == RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type) {
                // A stack gets every deal that names at least one of its shop ids, along with
                // talMore.
                val foundDeals = deals.filter { deal ->
                    deal.restaurantIds.any { shopId ->
                        current.payload?.restaurantIds?.contains(shopId) == true
                    }
                }

                current.payload?.deals = foundDeals
                current.payload?.talMoreDeals = talMore
            }
        }

        // Populate the shop layout map on full load
        // Indicated by lack of filter argument
        if (!isFiltered) {
            // A full load rebuilds the maps from scratch, so shops missing from this response drop
            // out.
            shopLayoutMap.clear()
            shopGroupLayoutMap.clearArrayMap()

            // For payload ids of RESTAURANT and STACK entries, an id is stored only if some
            // layout's mapped restaurant has that id.
            val forRestaurantAndStackIds = shops.restaurantLayout?.map { it.payload?.id } ?: listOf()
            val forStackRestaurantIds = mutableListOf<Int>()
                .apply { addAll(shops.restaurantLayout?.flatMap {
                    it.payload?.restaurantIds ?: listOf() } ?: listOf())
                }

            val forRestaurantGroupIds = shops.restaurantLayout?.map { it.payload?.groupId } ?: listOf()

            forRestaurantAndStackIds.filterNotNull().forEach { id ->
                shops.restaurantLayout?.find { current -> current.restaurant?.id == id }
                    ?.let { current ->
                        shopLayoutMap[id] = current
                    }
            }

            // Each shop listed inside a stack gets a freshly built RESTAURANT layout, with its
            // position in the flattened stack list passed as the third argument. It replaces any
            // entry the loop above stored for the same id.
            forStackRestaurantIds.filterNotNull().forEachIndexed { index, shopId ->
                val foundDynamic = shops.dynamic?.find { it.id == shopId }
                val foundSemiStatic = shops.semiStatic?.find { it.id == shopId }

                val foundDeals = deals.filter { deal ->
                    deal.restaurantIds.contains(shopId)
                }

                val mappedShop = RestaurantDTO(
                    foundDynamic,
                    foundSemiStatic,
                    foundDeals,
                    null,
                    talMore
                )

                shopLayoutMap[shopId] = RestaurantsDTO.RestaurantLayoutDTO(
                    LayoutType.RESTAURANT.type,
                    null,
                    index
                ).apply { this.restaurant = mappedShop }
            }

            // Only the first layout per group id is stored; a repeated id finds and stores that
            // same first layout again.
            forRestaurantGroupIds.filterNotNull().forEach { groupId ->
                shops.restaurantLayout?.find { current -> current.payload?.groupId == groupId }
                    ?.let { current ->
                        shopGroupLayoutMap.putSynchronized(groupId, current)
                    }
            }
        }

        // The deals list is cleared and refilled. The selector map is only added to, so selectors
        // from earlier payloads stay until a clean, and a repeated filteringType keeps the last
        // selector.
        dealsLayoutList.clearList()
        dealsLayoutList.addAllSynchronized(deals)

        val dealsSelectorsMap = HashMap<String, RestaurantDTO.SelectorDTO>()
        for (selector in dealsSelectors) {
            dealsSelectorsMap[selector.filteringType] = selector
        }
        dealsSelectorsLayoutMap.putAllSynchronized(dealsSelectorsMap)
    }

    /**
     * Stores the parsed deals in shopMapping and records the empty-state block. It then re-maps,
     * posts the filtered view to the layout and removes the error stored under the cache entry's
     * id. The mapping and posting lock the shopMapping object that is current at that moment; once
     * a new load reassigns shopMapping, later handlers lock a different object.
     */
    internal fun onDealsResult(url: String, isFiltered: Boolean, layoutRestaurant: LayoutDTO, resource: Resource<*>) {
        val data = resource.data
        if (data is V3CacheEntry) {
            val shops = Gson().fromJson(data.json, RestaurantsDTO.DealsDto::class.java)
            shopMapping.deals = shops
            synchronized(shopMapping) {
                dealsEmptyState = getDealsEmptyState(shopMapping)
                mapShops(shopMapping, isFiltered)
                layoutRestaurant.response?.postValue(getFilteredShopMapping())
            }
            removeError(data.id, layoutRestaurant)
        }
    }

    // Dynamic Endpoint
    internal fun onDynamicResult(url: String, isFiltered: Boolean, layoutRestaurant: LayoutDTO, resource: Resource<*>) {
        // The dynamic response also brings the layout order and the notifications. The layout
        // title is reset to the home card header string on every result, and the error stored
        // under the cache entry's id is removed.
        val data = resource.data
        if (data is V3CacheEntry) {
            val shops = Gson().fromJson(data.json, RestaurantsDTO::class.java)

            // Add currently loading mapped shops to main shop mapping object
            shopMapping.restaurantLayout = shops.restaurantLayout
            // Sort index used as the default order of the shop list
            shops.dynamic?.forEachIndexed { index, baseshop -> baseshop.sort = index }

            // Each dynamic shop's sort was just set to its index in the response, e.g. the first
            // gets 0 and the fifth 4; mapShops later uses it as sortKey when order is not
            // preserved.
            shopMapping.dynamic = shops.dynamic
            shopMapping.notifications = shops.notifications

            notificationsList.clearList()
            shops.notifications?.let { notificationsList.addAllSynchronized(it) }

            layoutRestaurant.title = MrDApp.getInstance().getString(R.string.home_card_header)

            synchronized(shopMapping) {
                // Add all the currently mapped shops data to ShopMapping
                mapShops(shopMapping, isFiltered)
                layoutRestaurant.response?.postValue(getFilteredShopMapping())
            }

            removeError(data.id, layoutRestaurant)
        }
    }

    /**
     * Stores only the filtered id list; getFilteredShopMapping and getFilteredShops then narrow
     * the shops to these ids.
     */
    internal fun onFilteredResult(url: String, isFiltered: Boolean, layoutRestaurant: LayoutDTO, resource: Resource<*>) {
        val data = resource.data
        if (data is V3CacheEntry) {
            val shops = Gson().fromJson(data.json, RestaurantsDTO::class.java)
            shopMapping.filtered = shops.filtered
            synchronized(shopMapping) {
                mapShops(shopMapping, isFiltered)
                layoutRestaurant.response?.postValue(getFilteredShopMapping())
            }
            removeError(data.id, layoutRestaurant)
        }
    }

    /**
     * Wraps a failed Response in an ErrorResponseDTO, or a bare Throwable when the data is
     * anything else. The error is appended to errors so it can be chosen at finalise time.
     */
    internal fun onLandingListError(
        url: String,
        resource: Resource<*>,
        errorTitle: String = ""
    ): ErrorResponseDTO {
        val data = resource.data
        val errorResponseDTO = if (data is Response<*>) {
            ErrorResponseDTO(data, errorTitle)
        } else {
            ErrorResponseDTO(Throwable(), errorTitle)
        }

        errors.addSynchronized(errorResponseDTO)

        return errorResponseDTO
    }

    /**
     * Builds and records the error the same way for per-layout failures, so both kinds share one
     * errors list.
     */
    internal fun onLandingListLayoutError(
        url: String,
        resource: Resource<*>,
        errorTitle: String = ""
    ): ErrorResponseDTO {
        val data = resource.data
        val errorResponseDTO = if (data is Response<*>) {
            ErrorResponseDTO(data, errorTitle)
        } else {
            ErrorResponseDTO(Throwable(), errorTitle)
        }

        errorResponseDTO.also { ErrorResponseDTO ->
            errors.addSynchronized(ErrorResponseDTO)
        }

        return errorResponseDTO
    }

    /**
     * Turns the manifest cache entry into a LandingListDTO and loads everything it points to
     * before finalising. Layout endpoints load in one coroutine. If an ALL_RESTAURANTS layout
     * exists, the four shop endpoints and the optional distinct-address load run in five more, and
     * this method polls every 100 ms until all six have completed. Without that layout it does not
     * wait, so fetchAllLayouts may still be running when finalise posts the list.
     */
    internal suspend fun onLandingListResult(
        address: AddressDTO?,
        url: String?,
        primaryFoodFilter: String?,
        secondaryFilters: List<String>?,
        resource: Resource<*>,
        timestamp: Long? = null,
        invalidateDynamic: Boolean? = false,
        loadDistinct: Boolean? = false,
        onResolverResultAvailable: ((LandingListDTO?, Boolean) -> Unit)? = null
    ) {
        val data = resource.data
        if (data !is V3CacheEntry) return

        val landingListDTO = Gson().fromJson(data.json, LandingListDTO::class.java)
        landingListDTO.timestamp = System.currentTimeMillis()
        landingListDTO.primaryFoodFilter = primaryFoodFilter
        landingListDTO.secondaryFoodFilters = secondaryFilters
        // Example: primary "" with secondary [] gives false, while primary "pizza" or secondary
        // ["fast"] gives true. A filtered load keeps the existing shopMapping, and its mapping
        // skips rebuilding the shop lookup maps.
        val isFiltered =
            ((primaryFoodFilter != null && primaryFoodFilter.isNotBlank()) ||
                    (secondaryFilters != null && secondaryFilters.isNotEmpty()))

        if (!isFiltered){
            // Reinitialise shop layout map on full load
            shopMapping = RestaurantsDTO()
        }

        landinglayoutSize = landingListDTO.layouts?.size ?: 0

        // Simple counter to be able to know when all of our child coroutines are done
        val concurrentCompletionCount = AtomicInteger(0)
        // invokeOnCompletion runs whether a child finishes normally, fails or is cancelled, so a
        // failed fetch still counts. Each child uses its own scope, so its failure does not cancel
        // this coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            fetchAllLayouts(landingListDTO, null, timestamp)
        }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }

        // Find our 'ALL_RESTAURANTS' swimlane
        val layout = landingListDTO.layouts?.find { it?.type == LayoutType.ALL_RESTAURANTS.type }
        layout?.let {
            // The layout has no title set in backend/manifest
            if (layout.title.isNullOrBlank())
                layout.title = MrDApp.getInstance().getString(R.string.home_card_header)

            // Set the generic swimlane urls for shop call(s)
            dynamicUrl = landingListDTO.restaurantUrls?.dynamic ?: ""
            // The URLs are overwritten only when this layout exists; otherwise the previous
            // manifest's URLs stay in use.
            semiStaticUrl = landingListDTO.restaurantUrls?.semiStatic ?: ""
            filteredUrl = landingListDTO.restaurantUrls?.filtered ?: ""
            dealsUrl = landingListDTO.dealsUrl ?: ""

            // fetch the shops
            CoroutineScope(Dispatchers.IO).launch {
                fetchDynamic(
                    layout,
                    isFiltered,
                    null,
                    timestamp,
                    invalidateDynamic,
                    landingListDTO,
                    onResolverResultAvailable
                )
            }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
            CoroutineScope(Dispatchers.IO).launch {
                fetchSemiStatic(layout, isFiltered, null, timestamp)
            }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
            CoroutineScope(Dispatchers.IO).launch {
                fetchFiltered(layout, isFiltered, null, timestamp)
            }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
            CoroutineScope(Dispatchers.IO).launch {
                fetchDeals(layout, isFiltered, null, timestamp)
            }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
            // The distinct-address load runs only when loadDistinct is true and an address was
            // given. The coroutine is launched either way, so the count still reaches six.
            CoroutineScope(Dispatchers.IO).launch {
                if (loadDistinct == true) {
                    MarketingLandingListRepository.instance.loadDistinctAddress(address ?: return@launch, "")
                }
            }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }

            // wait until we have all of our child responses
            while (concurrentCompletionCount.get() < 6) {
                // Six means fetchAllLayouts plus the five launches above. The wait has no timeout,
                // so it ends only when every child coroutine has completed.
                delay(100)
            }
        }

        // The URL is set after the wait and before finalise, so the posted list carries it.
        landingListDTO.url = url

        finaliseLandingListCall(timestamp, landingListDTO, address, onResolverResultAvailable)
    }

    /**
     * Shop-only counterpart that always resets shopMapping, reloads only the four shop endpoints
     * as unfiltered and waits for four completions. filteredUrl is not set here, so fetchFiltered
     * uses the value left by the last landing-list manifest. The parsed DTO is not posted; only
     * shop state and readiness signals change.
     */
    internal suspend fun onLandingListShopDataResult(
        url: String?,
        resource: Resource<*>,
        timestamp: Long? = null,
        invalidateDynamic: Boolean? = false
    ) {
        val data = resource.data
        if (data !is V3CacheEntry) return

        val landingListDTO = Gson().fromJson(data.json, LandingListDTO::class.java)
        landingListDTO.timestamp = System.currentTimeMillis()

        // Reinitialise shop layout map on full load
        shopMapping = RestaurantsDTO()
        landinglayoutSize = landingListDTO.layouts?.size ?: 0

        // Simple counter to be able to know when all of our child coroutines are done
        val concurrentCompletionCount = AtomicInteger(0)

        // Find our 'ALL_RESTAURANTS' swimlane
        val layout = landingListDTO.layouts?.find { it?.type == LayoutType.ALL_RESTAURANTS.type }
        layout?.let {
            // The layout has no title set in backend/manifest
            if (layout.title.isNullOrBlank())
                layout.title = MrDApp.getInstance().getString(R.string.home_card_header)

            // Set the generic swimlane urls for shop call(s)
            dynamicUrl = landingListDTO.restaurantUrls?.dynamic ?: ""
            semiStaticUrl = landingListDTO.restaurantUrls?.semiStatic ?: ""
            dealsUrl = landingListDTO.dealsUrl ?: ""

            // fetch the shops
            CoroutineScope(Dispatchers.IO).launch {
                fetchDynamic(layout, false, null, timestamp, invalidateDynamic, landingListDTO)
            }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
            CoroutineScope(Dispatchers.IO).launch {
                fetchSemiStatic(layout, false, null, timestamp)
            }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
            CoroutineScope(Dispatchers.IO).launch {
                fetchFiltered(layout, false, null, timestamp)
            }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }
            CoroutineScope(Dispatchers.IO).launch {
                fetchDeals(layout, false, null, timestamp)
            }.invokeOnCompletion { concurrentCompletionCount.incrementAndGet() }

            // wait until we have all of our child responses
            while (concurrentCompletionCount.get() < 4) {
                delay(100)
            }
        }

        landingListDTO.url = url

        finaliseShopDataCall(timestamp)
    }

    /**
     * Parses the layout JSON by its type, stores it in the lookup maps and stamps the layout. It
     * posts the parsed object to the layout's response, an EmptyComponentDTO for unknown types,
     * then removes the error stored under the cache entry's id.
     */
    internal fun onLayoutResult(url: String, layout: LayoutDTO, resource: Resource<*>) {
        val data = resource.data
        if (data is V3CacheEntry) {
            val layoutResponse = getLayoutResponseDto(layout.type, data.json)
            mapLayoutResponse(layoutResponse)
            layout.timestamp = System.currentTimeMillis()
            layout.response?.postValue(layoutResponse)

            removeError(data.id, layout)
        }
    }

    /**
     * Stores semi-static data in shopMapping, then re-maps and posts the filtered view, like the
     * other shop handlers.
     */
    internal fun onSemiStaticResult(url: String, isFiltered: Boolean, layoutRestaurant: LayoutDTO, resource: Resource<*>) {
        val data = resource.data
        if (data is V3CacheEntry) {
            val shops = Gson().fromJson(data.json, RestaurantsDTO::class.java)
            shopMapping.semiStatic = shops.semiStatic
            synchronized(shopMapping) {
                mapShops(shopMapping, isFiltered)
                layoutRestaurant.response?.postValue(getFilteredShopMapping())
            }
            removeError(data.id, layoutRestaurant)
        }
    }

    /**
     * Edits the map held in the errors LiveData in place and posts it again; does nothing while no
     * error map has been set.
     */
    private fun removeError(key: String, layout: LayoutDTO) {
        val errorResponse = layout.errors?.value

        if (errorResponse != null) {
            errorResponse.remove(key)
            layout.errors?.postValue(errorResponse)
        }
    }

    /**
     * Posts a new map with this key's error added, replacing any older error under the same key;
     * the previous map is not edited.
     */
    internal fun setError(key: String, layout: LayoutDTO, error: ErrorResponseDTO) {
        val errorResponse = layout.errors?.value
        val newErrorResponse = hashMapOf(key to error)

        if (errorResponse == null) {
            layout.errors?.postValue(newErrorResponse)
        } else {
            val updatedErrorResponse = (errorResponse + newErrorResponse) as HashMap<String, ErrorResponseDTO>
            layout.errors?.postValue(updatedErrorResponse)
        }
    }

    /**
     * Tracks which URLs are fetching and drives fetchingFromNetwork. The flag goes true with the
     * first fetching URL and false once the last one is removed, and a post is skipped when the
     * LiveData already holds the target value. Example: start A, start B, then stop A leaves B, so
     * the flag stays true; stopping B posts false. Runs synchronized through TaskRunner.retry with
     * 1.
     */
    @Synchronized
    internal fun updateLoading(url: String, isFetching: Boolean) {
        val updateLoading = {
            if (isFetching) {
                activeNetworkRequests[url] = isFetching
                if (fetchingFromNetwork.value != true) {
                    fetchingFromNetwork.postValue(true)
                }
            } else {
                activeNetworkRequests.remove(url)
                if (fetchingFromNetwork.value != false) {
                    // Only stop loading once no other request is still fetching
                    if (activeNetworkRequests.values.isEmpty() || !activeNetworkRequests.values.any { it }) {
                        fetchingFromNetwork.postValue(false)
                    }
                }
            }
        }
        TaskRunner.retry(1, updateLoading)
    }

    /**
     * Matches tag names case-insensitively over the mapped shops; each shop id appears at most
     * once however many tags match, in map iteration order. Example: tags ["Pizza"] match a shop
     * tagged "pizza". Shops with no tags or no mapped restaurant are skipped.
     */
    fun getAllShopIdsForTags(tags: List<String>): List<Int> {
        val normalizedTagNames = tags.map { it.lowercase() }
        return shopLayoutMap.values.mapNotNull { shopLayout ->
            shopLayout.restaurant?.tags?.takeIf { it.isNotEmpty() }?.firstNotNullOfOrNull { tag ->
                shopLayout.restaurant?.id?.takeIf { tag?.name?.lowercase() in normalizedTagNames }
            }
        }
    }

    fun getBanner(uuid: String): BannerDTO? {
        return bannerLayoutMap.get(uuid)
    }

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    fun getDeals(): List<RestaurantDTO.DealDTO> {
        return dealsLayoutList.toList()
    }

    fun getDealsEmptyState() = dealsEmptyState

    fun getDealsSelectors(): List<RestaurantDTO.SelectorDTO> {
        return dealsSelectorsLayoutMap.values.toList()
    }

    fun getDepartment(term: String): DepartmentDTO? {
        return departmentsLayoutMap[term]
    }

    fun getFetchingFromNetwork(): MutableLiveData<Boolean> {
        return fetchingFromNetwork
    }

    /**
     * Narrows the shop map to the ids of the last filtered response, matching either the mapped
     * restaurant id or the payload id. With no filtered list it returns all shops in map order.
     */
    fun getFilteredShops(): List<RestaurantsDTO.RestaurantLayoutDTO> {
        val filteredIds = shopMapping.filtered?.map { it.id }
        val allShops = getShops()

        return filteredIds?.let {
            allShops.filter { layout ->
                (layout.restaurant?.id ?: layout.payload?.id) in it
            }
        } ?: allShops
    }

    fun getLandingList(): MutableLiveData<LandingListDTO> {
        return landingList
    }

    /**
     * Returns the recorded error with the smallest hashCode, or null when there is none. The
     * reported error therefore depends on ErrorResponseDTO's hashCode, not on arrival order.
     */
    internal fun getLandingListError(): ErrorResponseDTO? {
        return errors.sortedWith(compareBy(nullsLast(naturalOrder<Int>())) { it.hashCode() }).firstOrNull()
    }

    fun getLastLandingListAddress() = lastLandingListAddress

    fun getLastPeriodicRefreshTimestamp(): Long? {
        return lastPeriodicRefreshTimestamp
    }

    fun getLastUpdateTimestamp(): Long? {
        return lastUpdateTimestamp
    }

    fun getMerchandiseItemSwimlane(key: String): ItemMerchSwimlaneDTO? {
        return merchandisedItemSwimlaneLayoutMap.get(key)
    }

    fun getMerchandiseItemSwimlanes(): List<Pair<String, ItemMerchSwimlaneDTO>> {
        return merchandisedItemSwimlaneLayoutMap.map { Pair(it.key, it.value) }
    }

    fun getNotification(): NotificationDTO? {
        return notificationsList.firstOrNull()
    }

    fun getNotifications(): List<NotificationDTO> {
        // Returns the live list, not a copy, so it changes when a new dynamic result arrives.
        return notificationsList
    }

    fun getPeriodicRefreshExecutor(): ScheduledExecutorService? {
        return periodicRefreshExecutor
    }

    fun getRefreshLandingListData(): MutableLiveData<Boolean> {
        return refreshLandingListData
    }

    fun getResourcesReady(): MutableLiveData<Boolean> {
        return resourcesReady
    }

    /**
     * Each new finalise timestamp is seen once, and a repeat of the same value is skipped.
     * receiveAsFlow shares one channel, so with several collectors each value goes to only one of
     * them.
     */
    fun getResourcesReadyUpdateStream(): Flow<Long?> {
        return resourcesReadyUpdateChannel.receiveAsFlow().distinctUntilChanged()
    }

    fun getShop(shopId: Int): RestaurantDTO? {
        return shopLayoutMap[shopId]?.restaurant
    }

    fun getShopGroup(shopGroupId: Int): RestaurantsDTO.RestaurantLayoutDTO.Payload? {
        return shopGroupLayoutMap[shopGroupId]?.payload
    }

    /**
     * Uses the group's own restaurantIds when it has any; otherwise it collects the mapped shops
     * whose restaurantGroupId equals the group id.
     */
    fun getShopIDsForGroupID(shopGroupId: Int): List<Int> {
        val layoutShops = getShopGroup(shopGroupId)?.restaurantIds ?: listOf()
        if (layoutShops.isEmpty()){
            val shops = shopLayoutMap.values.filter {
                it.restaurant?.restaurantGroupId == shopGroupId
            }.mapNotNull {
                it.restaurant?.id
            }
            return shops
        }
        return layoutShops
    }

    fun getShopIds(): List<Int> {
        return shopLayoutMap.keys.toList()
    }

    fun getShopMapping(): RestaurantsDTO {
        return shopMapping
    }

    fun getShops(): List<RestaurantsDTO.RestaurantLayoutDTO> {
        return shopLayoutMap.values.toList()
    }

    /**
     * ALL takes every deal whose notOnSpecial is false; other types must also match filteringType,
     * and a null notOnSpecial is excluded. Shop ids are deduplicated in first-seen order, and ids
     * missing from the shop map are skipped. Example: deals naming [4, 2] and [2, 9] give shops 4,
     * 2 and 9 where mapped.
     */
    fun getShopsForDealFilterType(type: String): List<RestaurantsDTO.RestaurantLayoutDTO> {
        val deals = if (type == RestaurantDTO.SelectorDTO.Type.ALL.type) {
            getDeals().filter { it.notOnSpecial == false }
        } else {
            getDeals().filter {
                it.filteringType == type &&
                it.notOnSpecial == false
            }
        }
        val shopIds = mutableListOf<Int>()
        for (deal in deals) {
            shopIds.addAll(deal.restaurantIds)
        }
        val shops = mutableListOf<RestaurantsDTO.RestaurantLayoutDTO>()
        shopIds.distinct().forEach { shopId ->
            shopLayoutMap[shopId]?.let { shops.add(it) }
        }
        return shops
    }

    /**
     * Keeps only mapped shops that have both dynamic and semi-static data, in the order of
     * shopIDs; duplicates in the input stay duplicated.
     */
    fun getShopsForIDs(shopIDs: List<Int>): List<RestaurantsDTO.RestaurantLayoutDTO> {
        val shops = mutableListOf<RestaurantsDTO.RestaurantLayoutDTO>()
        shopIDs.forEach {
            val shop = shopLayoutMap[it]
                ?.takeIf { s ->
                    s.restaurant?.dynamic != null &&
                    s.restaurant?.semiStatic != null
                }
            shop?.let { shops.add(it) }
        }
        return shops
    }

    /**
     * Compares each notification's type with the breakfast payload type; the capacity check below
     * works the same way.
     */
    fun hasBreakfastNotification(): Boolean {
        if (notificationsList.isNullOrEmpty()) return false
        return notificationsList.any {
            it.getNotificationType() == NotificationDTO.NotificationType.PAYLOAD_TYPE_BREAKFAST.type
        }
    }

    fun hasCapacityDelayNotification(): Boolean {
        if (notificationsList.isNullOrEmpty()) return false
        return notificationsList.any {
            it.getNotificationType() == NotificationDTO.NotificationType.PAYLOAD_TYPE_CAPACITY.type
        }
    }

    suspend fun invalidateLandingListCache() {
        withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            // The fully qualified name calls the package-level invalidateLandingListCache rather
            // than this member, which would otherwise call itself.
            com.galvevo.food.core.repositories.invalidateLandingListCache()
        }
    }

    /**
     * Handles only DYNAMIC. It re-fetches the dynamic endpoint for the ALL_RESTAURANTS layout of
     * the last posted list, forcing a network load and treating it as unfiltered. Other types do
     * nothing, and nothing is fetched while no list has been posted.
     */
    fun refresh(layoutType: LayoutType) {
        CoroutineScope(Dispatchers.IO).launch {
            if (layoutType == LayoutType.DYNAMIC) {
                landingList.value?.layouts
                    ?.find { it?.type == LayoutType.ALL_RESTAURANTS.type }
                    ?.let { layout ->
                        fetchDynamic(layout, false, true, lastUpdateTimestamp, true)
                    }
            }
        }
    }

    /**
     * Re-fetches, each in its own coroutine through fetchOneLayout, every layout of the posted
     * list that currently holds at least one error.
     */
    fun retryErrors() {
        landingList.value?.layouts?.forEach { layout ->
            val errorResponse = layout?.errors?.value
            if (layout != null && !errorResponse.isNullOrEmpty()) {
                CoroutineScope(Dispatchers.IO).launch {
                    fetchOneLayout(layout, true)
                }
            }
        }
    }

    /**
     * Clears the request URL markers before invalidating the cache.
     */
    suspend fun resetCache() {
        currentlayoutUrl = ""
        previousLayoutUrl = ""
        currentShopsDataLayoutUrl = ""
        previousShopsDataLayoutUrl = ""
        invalidateLandingListCache()
    }

    fun setLastPeriodicRefreshTimestamp(lastPeriodicRefreshTimestamp: Long?) {
        this.lastPeriodicRefreshTimestamp = lastPeriodicRefreshTimestamp;
    }

    fun setLastUpdateTimestamp(lastUpdateTimestamp: Long?) {
        this.lastUpdateTimestamp = lastUpdateTimestamp
    }

    fun setPeriodicRefreshExecutor(periodicRefreshExecutor: ScheduledExecutorService?) {
        this.periodicRefreshExecutor = periodicRefreshExecutor
    }

    /**
     * Replaces any running scheduler with a new single-thread one that checks every ten minutes,
     * first after ten. A refresh runs only while the app is in the foreground and both
     * lastUpdateTimestamp and lastPeriodicRefreshTimestamp are at least 600000 ms old. Example: an
     * update at 1000 ms passes the check from 601000 onward. A null timestamp is compared against
     * 600000 itself, so it passes.
     */
    fun startPeriodicRefresh() {
        this.periodicRefreshExecutor?.shutdown()
        periodicRefreshExecutor = Executors.newScheduledThreadPool(1)

        this.periodicRefreshExecutor?.scheduleAtFixedRate({
            if (MrDApp.getInstance().isInForeground()) {
                // Refresh only when both the last update and the last periodic refresh are 10 minutes old
                val isUpdateExpired =
                    System.currentTimeMillis() >= (lastUpdateTimestamp?.plus(600000L) ?: 600000L)
                val isPeriodicRefreshExpired =
                    System.currentTimeMillis() >= (lastPeriodicRefreshTimestamp?.plus(600000L) ?: 600000L)
                if (isUpdateExpired && isPeriodicRefreshExpired) {
                    // Stamped before refresh runs, so the next tick sees the refresh even while it
                    // is still loading.
                    lastPeriodicRefreshTimestamp = System.currentTimeMillis()
                    refresh(LayoutType.DYNAMIC)
                }
            }
        }, 10, 10, TimeUnit.MINUTES)
    }

    fun stopPeriodicRefresh() {
        this.periodicRefreshExecutor?.shutdown()
    }

    /**
     * Polls the shop map in 1 ms steps. timeout counts steps rather than elapsed time, and each
     * delay lasts at least 1 ms, so the wait can run longer than timeout milliseconds. Returns
     * null if the shop never appears or has no restaurant.
     */
    suspend fun waitForShopWithTimeout(shopId: Int, timeout: Long): RestaurantDTO? {
        var time = 0
        while (shopLayoutMap[shopId] == null && time < timeout) {
            delay(1)
            time++
        }

        return shopLayoutMap[shopId]?.restaurant
    }

    /**
     * Flattens the five deal groups into one list and tags each deal with its group type, then
     * orders the list by sort. Missing groups are skipped, and the group field is written on the
     * parsed objects themselves.
     */
    private fun getDeals(restaurants: RestaurantsDTO): List<RestaurantDTO.DealDTO> {
        val dealsGroupedByType = mutableListOf<RestaurantDTO.DealDTO>()

        restaurants.deals?.let { deals ->
            deals.marketingLabels?.let {
                it.forEach { marketingLabel ->
                    marketingLabel.group = RestaurantDTO.DealDTO.Type.MARKETING_LABELS.type
                }
                dealsGroupedByType.addAllSynchronized(it)
            }
            deals.promoDelivery?.let {
                it.forEach { promoDelivery ->
                    promoDelivery.group = RestaurantDTO.DealDTO.Type.PROMO_DELIVERY.type
                }
                dealsGroupedByType.addAllSynchronized(it)
            }
            deals.promoFoodTotals?.let {
                it.forEach { promoFoodTotal ->
                    promoFoodTotal.group = RestaurantDTO.DealDTO.Type.PROMO_FOOD_TOTAL.type
                }
                dealsGroupedByType.addAllSynchronized(it)
            }
            deals.menuDealDiscount?.let {
                it.forEach { menuDealDiscount ->
                    menuDealDiscount.group = RestaurantDTO.DealDTO.Type.MENU_DEAL_DISCOUNT.type
                }
                dealsGroupedByType.addAllSynchronized(it)
            }
            deals.menuDealBuy1Get1Free?.let {
                it.forEach { menuDealBuy1Get1Free ->
                    menuDealBuy1Get1Free.group = RestaurantDTO.DealDTO.Type.MENU_DEAL_BUY_1_GET_1_FREE.type
                }
                dealsGroupedByType.addAllSynchronized(it)
            }
        }

        return dealsGroupedByType.sortedBy { it.sort }
    }

    private fun getDealsEmptyState(restaurants: RestaurantsDTO): RestaurantsDTO.DealsDto.EmptyStateDto? {
        return restaurants.deals?.emptyState
    }

    private fun getDealsSelectors(restaurants: RestaurantsDTO): List<RestaurantDTO.SelectorDTO> {
        return restaurants.deals?.selectors ?: listOf()
    }

    /**
     * Searches only the query parts after the first '&', and everything after the key's '=' is
     * joined back with Kotlin's default ", ". Example: "h/p?primary=x&secondary_filters=fast"
     * splits into "h/p?primary=x" and "secondary_filters=fast"; the first is dropped and the
     * second yields "fast".
     */
    private fun getSecondaryFoodFilters(url: String?): String? {
        if (url.isNullOrBlank()) return null
        return url.split('&')
            .drop(1)
            .firstOrNull { it.startsWith("secondary_filters=") }
            ?.split('=')
            ?.drop(1)
            ?.joinToString { it }
    }

    /**
     * Prefers this repository's shop map, then asks RestaurantLandingRepository for the id.
     */
    private fun getShopOrRestaurant(id: Int): RestaurantDTO? {
        val shop = shopLayoutMap[id]?.restaurant ?: RestaurantLandingRepository.instance
            .getRestaurant(id)

        return shop
    }

    /**
     * Stores the response under the key it names itself.
     */
    private fun setMerchandiseItemSwimlane(response: ItemMerchSwimlaneDTO) {
        val key = response.swimlaneKey

        setMerchandiseItemSwimlane(key, response)
    }

    /**
     * Fills in the restaurant of each swimlane item that lacks one, looking first in this
     * repository's shops and then in the restaurant repository; a null restaurantId looks up id 0.
     * Items are filled in place, while the response and swimlane are copied so the stored object
     * holds the filled list. The result is stored under key, replacing any older one.
     */
    fun setMerchandiseItemSwimlane(key: String, response: ItemMerchSwimlaneDTO) {
        val swimlane = response.swimlane
        val swimlaneData = swimlane?.swimlaneData?.toMutableList() ?: mutableListOf()
        var updatedResponse = response

        // An empty or missing item list is stored as received.
        if (swimlaneData.isNotEmpty()) {
            val updatedSwimlaneData = swimlaneData.map {
                if (it.restaurant == null) {
                    it.restaurant = getShopOrRestaurant(it.restaurantId ?: 0)
                }
                it
            }

            updatedResponse = updatedResponse.copy(
                swimlane = swimlane?.copy(
                    swimlaneData = updatedSwimlaneData
                )
            )
        }

        merchandisedItemSwimlaneLayoutMap.let {
            it.putSynchronized(key, updatedResponse)
        }
    }
}
