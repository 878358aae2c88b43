/*
 * Drives a food-delivery search screen over restaurants and shops, holding all screen data in one
 * immutable SearchUiState that is replaced through copy on every change and exposed read-only as a
 * StateFlow. Typed queries go through onQueryChanged, which debounces them into onPillSearch; that
 * either runs a paged item search (dishes or items) or, through maybeSearch, a tile search over
 * the ids of the cached restaurant and shop landing lists. maybeSearch first refreshes those
 * landing lists when they are missing or older than ten minutes, then marks each result's
 * availability from the cache before storing it. Item paging is wired to a PagingController whose
 * callbacks write loading, page, error and appended results back into the state. Click and view
 * handlers only log analytics events, sending any exception to Crashlytics instead of throwing.
 */
package com.galvevo.food.ui.search.viewmodel

import addresssession.GetAddressSessionUseCase
import analytics.AnalyticsLogger.SearchAnalyticsEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.search.SearchRequestDTO
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.domain.model.search.item.SearchItemRequestDTO
import com.galvevo.domain.model.search.item.SearchItemResponseDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import common.SearchPill
import app.model2.Vertical
import config.BuildFlags
import debounce.Debouncer2
import app.search3.SearchEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import mapper.SearchItemDTOMapper
import resource.Resource
import paging.PagingController
import kotlinx.coroutines.Dispatchers
import search.PageSearchItemUseCase
import search.SearchItemUseCase
import search.SearchRestaurantsAndShopsUseCase
import state.SearchFilterState
import state.SearchUiMode
import state.SearchUiState
import toggles.GetItemSearchToggleEnabledUseCase
import app.domain.session.GetSavedUserUseCase
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Screen state for restaurant and shop search: each mutation reads uiState.value and writes back a
 * modified copy, so fields not named in a copy keep their previous values.
 */
class RestaurantAndShopSearchViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val searchItemItemUseCase: SearchItemUseCase,
    private val pageSearchItemUseCase: PageSearchItemUseCase,
    private val searchRestaurantsAndShopsUseCase: SearchRestaurantsAndShopsUseCase,
    private val getItemSearchToggleEnabledUseCase: GetItemSearchToggleEnabledUseCase
) : ViewModel() {
    /**
     * Kept apart from uiState.pillVisibleFlag; only isPillVisible and setPillVisible read or write
     * it, so changing one never changes the other.
     */
    private var pillVisible = false

    /**
     * Read and written only through getPage and updatePage; it is not the same value as
     * uiState.page, which the paging callbacks update.
     */
    private var page = 0

    /**
     * Taken once at construction; the handlers below read its .value at call time, so they see the
     * address current when they run, which may be null.
     */
    private val currentAddress = getAddressSessionUseCase.execute().currentAddress
    private val restaurantRepository = RestaurantLandingRepository.instance

    private val shopsRepository = ShopsLandingListRepository.instance
    /**
     * Readiness LiveData of each repository; maybeSearch reads their current values directly, and
     * combinedReadyFlow turns them into flows.
     */
    private val restaurantsReady = restaurantRepository.getResourcesReady()
    private val shopsReady = shopsRepository.getResourcesReady()
    /**
     * True only when both values are exactly true; a null or false on either side yields false,
     * and distinctUntilChanged drops repeated equal emissions.
     */
    val combinedReadyFlow: Flow<Boolean> =
        combine(restaurantsReady.asFlow(), shopsReady.asFlow()) { a, b ->
            a == true && b == true
        }.distinctUntilChanged()
    private val preferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.appContext())
    /**
     * Read once at construction from default shared preferences, falling back to
     * "exp_style_control", and sent unchanged as the variation of every tile search request.
     */
    private val searchVariant = preferences.getString("searchVariant", "exp_style_control")

    private val uiState: MutableStateFlow<SearchUiState> = MutableStateFlow(SearchUiState())
    /**
     * Public read-only view of uiState; the private setter keeps outside code from swapping the
     * flow.
     */
    var uiStateFlow: StateFlow<SearchUiState> = uiState.asStateFlow()
        private set

    /**
     * Public property read by createSearchEvent; it is distinct from uiState.searchQuery and
     * nothing in this class assigns it.
     */
    var searchQuery: String = ""
    /**
     * Used by onQueryChanged to hold back a query search until typing settles, with a 3000 ms
     * delay passed at creation.
     */
    private var debouncer = Debouncer2.create(
        viewModelScope,
        3000L,
        viewModelScope
    )
    /**
     * Both id lists are captured at construction, so searches use the ids present in the
     * repositories when this view model was built.
     */
    private val shopIds: List<Int> = shopsRepository.getShopIds()
    private val restaurantIds: List<Int> = restaurantRepository.getRestaurantIds()
    /**
     * The lambdas connect the controller to this class: loading toggles isPageLoading, invokePage
     * fetches a page, invokeCount derives the next page count, errors go to uiState.error, and
     * results are appended by invokeResults.
     */
    private val pagingController = PagingController(
        2,
        { isLoading: Boolean -> showLoadingOrResults(isLoading) },
        { page: Int -> invokePage(page) },
        { response: SearchItemResponseDTO -> invokeCount(response) },
        { error: ErrorResponseDTO -> invokeErrorHandler(error) },
        { response: SearchItemResponseDTO, nextPage: Int ->
            invokeResults(response, nextPage)
        }
    )


    /**
     * setQuery must run before loadLandingData so the screen starts in loading IdleMode with the
     * stored query before landing lists are copied in.
     */
    init {
        setQuery()
        loadLandingData()
    }

    private fun showLoadingOrResults(isPlaceholderShown: Boolean) {
        uiState.value =
            uiState.value.copy(isPageLoading = isPlaceholderShown)
    }

    /**
     * Stores the requested page in state before building the request, so the query, ids and
     * vertical come from the pill selected at the time the page is asked for.
     */
    private suspend fun invokePage(page: Int) = run {
        val pillType = uiState.value.pillType
        setPage(page)
        val params = SearchItemRequestDTO(
            page,
            query = uiState.value.searchQuery,
            ids = getSearchIds(),
            verticals = listOf(pillType.vertical.key)
        )

        pageSearchItemUseCase.execute(params)
    }

    /**
     * Derived from the stored page alone, not from the response: with uiState.page at 2 it returns
     * 3.
     */
    private fun invokeCount(searchItemResponseDTO: SearchItemResponseDTO) =
        uiState.value.page + 1

    private fun invokeErrorHandler(errorResponseDTO: ErrorResponseDTO) {
        uiState.value = uiState.value.copy(error = errorResponseDTO)
    }

    /**
     * Appends this page to the items already shown; isEmpty reflects only the new page, so 20
     * existing items plus an empty page gives 20 items with isEmpty true.
     */
    private fun invokeResults(dto: SearchItemResponseDTO, nextPage: Int) {
        val currentItems = uiState.value.itemResults
        val shopIds = uiState.value.shopIds
        val results = dto.results
        val searchItemDTOList = results?.map {
            SearchItemDTOMapper.map(it, shopIds)
        } ?: emptyList()
        val totalList = currentItems + searchItemDTOList
        uiState.value = uiState.value.copy(
            itemResults = totalList,
            isEmpty = searchItemDTOList.isEmpty()
        )
    }


    /**
     * Copies the cached landing restaurants and shops into state synchronously, then keeps
     * itemSearchEnabled in step with the toggle for as long as viewModelScope lives.
     */
    private fun loadLandingData() {
        val state = uiState.value

        uiState.value = state.copy(
            restaurantsList = restaurantRepository.getRestaurants().map { it.restaurant },
            shopsList = shopsRepository.getShops().map { it.restaurant },
        )

        // collectLatest cancels handling of an older toggle value when a newer one arrives, so the
        // last emitted value wins.
        viewModelScope.launch {
            getItemSearchToggleEnabledUseCase.execute().collectLatest { enabled ->
                uiState.value =
                    uiState.value.copy(itemSearchEnabled = enabled)
            }
        }
    }

    /**
     * Any vertical other than RESTAURANT, shops included, searches with the shop ids.
     */
    private fun getSearchIds(): List<Int> =
        if (uiState.value.pillType.vertical == Vertical.RESTAURANT) {
            restaurantIds
        } else {
            shopIds
        }

    /**
     * The default query is evaluated at call time from uiState, so callers that omit it search for
     * the stored query.
     */
    fun onPillSearch(
        filterPillType: SearchPill,
        logEvent: Boolean = false,
        query: String = uiState.value.searchQuery,
        onLogEvent: (SearchEvent) -> Unit = {},
    ) {
        updateSearchQuery(query)
        // Item pills with text run the paged item search; with a blank query they clear item
        // results, fall back to the Shop or Restaurant pill and run the tile search instead.
        if (filterPillType.isItemSearch) {
            if (query.isNotBlank()) {
                searchItems(query, logEvent, onLogEvent)
            } else {
                clearResultsForPill(filterPillType)
                maybeSearch(query)
            }
        } else {
            maybeSearch(query)
        }
    }

    /**
     * True when at least one id exists in the restaurant cache; an empty list gives false.
     */
    fun containsRestaurantIds(ids: List<Int>): Boolean {
        return ids.any { id ->
            restaurantRepository.getRestaurant(id) != null
        }
    }

    fun containsShopIds(ids: List<Int>): Boolean {
        return ids.any { id ->
            shopsRepository.getShop(id) != null
        }
    }

    fun clearQuery() {
        updateSearchQuery("")
    }

    /**
     * Query and filter are stored first so the following onPillSearch picks up both; the current
     * pill is kept and the search is logged.
     */
    fun applyFilter(filterUIState: SearchFilterState, query: String) {
        updateSearchQuery(query)
        setFilter(filterUIState)
        onPillSearch(uiState.value.pillType, true)
    }

    /**
     * Missing address or error fields are passed on as nulls; an exception thrown while logging is
     * recorded to Crashlytics.
     */
    private fun logError(error: ErrorResponseDTO?) {
        try {
            val latitude = currentAddress.value?.latitude
            val longitude = currentAddress.value?.longitude
            SearchAnalyticsEvent.logSearchError(
                latitude,
                longitude,
                error?.error?.errorCode,
                error?.error?.developerMessage,
                uiStateFlow.value.searchQuery
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Reads the first group's first tile; an empty items or tiles list throws, and the catch
     * records it instead of failing the click.
     */
    fun onGroupClicked(
        responseDTO: SearchResponseDTO,
        group: SearchResponseDTO.SearchTileResultItemDTO
    ) {
        try {
            val view = responseDTO.view
            val itemType = responseDTO.items?.get(0)?.tiles?.get(0)?.payload?.itemType
            val tileType = responseDTO.items?.get(0)?.tiles?.get(0)?.type
            // A null part shows up as the text "null", so a missing item type and tile type give
            // "null_null".
            val type = "${itemType}_$tileType"
            val name = responseDTO.items?.get(0)?.tiles?.get(0)?.payload?.name
            val latitude = currentAddress.value?.latitude
            val longitude = currentAddress.value?.longitude
            val restaurantCount = restaurantIds.size
            // indexOf returns -1 when the group is absent, and a null chain is also sent as -1.
            val index = responseDTO.items?.get(0)?.tiles?.get(0)?.payload?.items?.indexOf(group)
            SearchAnalyticsEvent.logGroupClick(
                view,
                type,
                name,
                group.groupId ?: -1,
                responseDTO.items?.size ?: 0,
                index ?: -1,
                latitude,
                longitude,
                restaurantCount,
                responseDTO.mlGenerated
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * With one group the tile data comes from index 0, otherwise index 1; a null items list is not
     * size 1, so index 1 is used and get on null stops the chain.
     */
    fun onRestaurantClicked(
        responseDTO: SearchResponseDTO,
        restaurant: SearchResponseDTO.SearchTileResultItemDTO
    ) {
        try {
            val view = responseDTO.view
            // A single result group is read from the first group, otherwise from the second one
            val groupIndex = if (responseDTO.items?.size == 1) 0 else 1
            val itemType = responseDTO.items?.get(groupIndex)?.tiles?.get(0)?.payload?.itemType
            val tileType = responseDTO.items?.get(groupIndex)?.tiles?.get(0)?.type
            val type = "${itemType}_$tileType"
            val name = responseDTO.items?.get(groupIndex)?.tiles?.get(0)?.payload?.name
            val latitude = currentAddress.value?.latitude
            val longitude = currentAddress.value?.longitude
            // Unlike the group handler, a null chain falls back to 0, while an absent restaurant
            // still yields -1 from indexOf.
            val index = responseDTO.items?.get(groupIndex)?.tiles?.get(0)?.payload?.items
                ?.indexOf(restaurant) ?: 0
            val restaurantCount = restaurantIds.size
            SearchAnalyticsEvent.logRestaurantClick(
                view,
                type,
                name,
                restaurant.name,
                restaurant.id ?: 0,
                index,
                latitude,
                longitude,
                restaurantCount,
                uiState.value.searchQuery,
                responseDTO.mlGenerated
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun onTagClicked(
        responseDTO: SearchResponseDTO,
        tag: SearchResponseDTO.SearchTileResultItemDTO
    ) {
        try {
            val view = responseDTO.view
            val itemType = responseDTO.items?.get(0)?.tiles?.get(0)?.payload?.itemType
            val tileType = responseDTO.items?.get(0)?.tiles?.get(0)?.type
            val type = "${itemType}_$tileType"
            val name = responseDTO.items?.get(0)?.tiles?.get(0)?.payload?.name
            val latitude = currentAddress.value?.latitude
            val longitude = currentAddress.value?.longitude
            val restaurantCount = restaurantIds.size
            // A null count or index makes the !! below throw, and the catch records the exception
            // without logging the tag event.
            val index = responseDTO.items?.get(0)?.tiles?.get(0)?.payload?.items?.indexOf(tag)
            SearchAnalyticsEvent.logTagClick(
                view,
                type,
                name,
                tag.name,
                tag.count!!.toInt(),
                index!!,
                latitude,
                longitude,
                restaurantCount,
                uiState.value.searchQuery,
                responseDTO.mlGenerated
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Uses the stored searchResults rather than a passed response; with no results every field is
     * null and type becomes "null_null".
     */
    fun onSearchResultsViewed() {
        try {
            val view = uiState.value.searchResults?.view
            val itemType = uiState.value.searchResults?.items?.get(0)?.tiles?.get(0)?.payload?.itemType
            val tileType = uiState.value.searchResults?.items?.get(0)?.tiles?.get(0)?.type
            val type = "${itemType}_$tileType"
            val name = uiState.value.searchResults?.items?.get(0)?.tiles?.get(0)?.payload?.name
            val latitude = currentAddress.value?.latitude
            val longitude = currentAddress.value?.longitude
            val restaurantCount = restaurantIds.size
            SearchAnalyticsEvent.logResultsViewed(
                view,
                type,
                name,
                latitude,
                longitude,
                restaurantCount,
                uiState.value.searchResults?.mlGenerated
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Queries longer than two characters search after the debounce, so "piz" searches while "pi"
     * does nothing; a blank query searches at once to restore the unfiltered results.
     */
    fun onQueryChanged(query: String) {
        viewModelScope.launch {
            // Runs on the main thread. A query equal to the stored one is ignored.
            val previousQuery = uiState.value.searchQuery
            if (query == previousQuery) return@launch
            val pillType = uiState.value.pillType
            if (query.length > 2) {
                // For item pills the item list is cleared and marked as filtering right away;
                // other pills just show the loading state while the debounce waits.
                if (pillType.isItemSearch) {
                    fetchNextPage()
                } else {
                    uiState.value = uiState.value.copy(isLoading = true)
                }
                // The pill type and query are captured now, so the delayed search runs with these
                // values even if the pill changes meanwhile.
                debouncer.submit {
                    onPillSearch(pillType, true, query)
                }
            } else if (query.isBlank()) {
                onPillSearch(pillType, query = query)
            }
        }
    }

    /**
     * Falls back to the Restaurant pill when the filter has restaurants selected, otherwise Shop,
     * then hides the pill row through pillVisibleFlag.
     */
    fun resetPillType() {
        if (uiState.value.filterState.isRestaurantSelected) {
            switchPill(SearchPill.Restaurant)
        } else {
            switchPill(SearchPill.Shop)
        }
        setPillVisibleFlag(false)
    }

    /**
     * Any pill on the shop vertical collapses to Shop and all others to Restaurant, while item
     * results and the item mode are emptied.
     */
    private fun clearResultsForPill(pillType: SearchPill) {
        uiState.value =
            uiState.value.copy(
                isLoading = true,
                isFilterActive = false,
                itemResults = emptyList(),
                itemSearchMode = SearchUiMode.IdleMode,
                pillType = if (pillType.isShopVertical) SearchPill.Shop else SearchPill.Restaurant,
            )
    }

    /**
     * Despite the name it requests no page; it only sets or clears the filter-active flag together
     * with the item results and modes.
     */
    private fun fetchNextPage(reset: Boolean = false) {
        val uiState = uiState.value

        // Without reset, state changes only when the filter is inactive and an item pill is
        // selected; it returns in every case without reaching the reset branch.
        if (!reset) {
            if (!uiState.isFilterActive && uiState.pillType.isItemSearch) {
                this.uiState.value =
                    this.uiState.value.copy(
                        isFilterActive = true,
                        mode = SearchUiMode.IdleMode,
                        itemResults = emptyList(),
                        itemSearchMode = SearchUiMode.IdleMode,
                        pillVisibleFlag = true,
                    )
            }
            return
        }
        // With reset, the filter flag and item results are cleared only when the filter was
        // active.
        if (uiState.isFilterActive) {
            this.uiState.value = this.uiState.value.copy(
                isFilterActive = false,
                mode = SearchUiMode.IdleMode,
                itemResults = emptyList(),
                itemSearchMode = SearchUiMode.IdleMode,
            )
        }
    }

    /**
     * Missing title or friendly message become empty strings, and old search results are dropped
     * so only the error shows.
     */
    private fun showError(error: ErrorResponseDTO) {
        val uiState = uiState.value
        uiState.copy(
                isLoading = false,
                mode = SearchUiMode.ErrorMode(
                    error = error.error?.title ?: "",
                    friendlyMessage = error.error?.friendlyMessage ?: "",
                ),
                searchResults = null,
            )
            .let { this.uiState.value = it }
    }

    /**
     * A null argument keeps the stored query, so init enters loading IdleMode without changing the
     * text.
     */
    private fun setQuery(searchText: String? = null) {
        val currentQuery = searchText ?: uiState.value.searchQuery

        uiState.value = uiState.value
            .copy(
                isLoading = true,
                mode = SearchUiMode.IdleMode,
                searchQuery = currentQuery,
                searchResults = null,
            )
    }

    /**
     * A null term is stored as an empty string in FilterMode.
     */
    fun setFilteredSearchResults(
        filter: SearchFilterState,
        term: String? = null,
        searchResponseDTO: SearchResponseDTO? = null
    ) {
        uiState.value.copy(
            isLoading = false,
            mode = SearchUiMode.FilterMode(filter = filter, term ?: ""),
            searchResults = searchResponseDTO,
        ).let { uiState.value = it }
    }

    /**
     * The pill type and empty flag are read at the moment results arrive, not when the search
     * began.
     */
    private fun setSearchResultsWithTerm(
        searchTerm: String,
        searchResults: SearchResponseDTO,
    ) {
        uiState.value.copy(
            isLoading = false,
            mode = SearchUiMode.SearchTermMode(
                term = searchTerm,
                pillType = uiState.value.pillType,
                isEmptyState = uiState.value.isEmptyFlag,
            ),
            searchResults = searchResults,
        ).let { uiState.value = it }
    }

    private fun setSearchResults(searchResults: SearchResponseDTO) {
        uiState.value.copy(
            isLoading = false,
            mode = SearchUiMode.IdleMode,
            searchResults = searchResults,
        ).let { uiState.value = it }
    }

    /**
     * With reset the controller is reset before the equality check, so resetting happens even when
     * the page is unchanged.
     */
    private fun setPage(
        page: Int,
        reset: Boolean = false
    ) {
        if (reset) pagingController.reset()

        if (uiState.value.page == page) {
            return
        }
        uiState.value = uiState.value
            .copy(
                page = page,
            )
    }

    /**
     * Writes only when the query differs from the stored one, leaving the state untouched
     * otherwise.
     */
    private fun updateSearchQuery(query: String) {
        if (query != uiState.value.searchQuery) {
            this.uiState.value = this.uiState.value.copy(
                searchQuery = query,
            )
        }
    }

    // Marks each result item as available or not from the cached restaurant or shop
    private fun withAvailability(response: SearchResponseDTO): List<SearchResponseDTO.SearchItemsDTO>? =
        response.items?.map { item ->
            item.copy(
                item.tiles?.map { tile ->
                    val updatedItems = tile.payload?.items?.map { resultItem ->
                        val restaurant = restaurantRepository.getRestaurant(resultItem.id ?: 0)
                            ?: shopsRepository.getShop(resultItem.id ?: 0)
                        // Restaurants are looked up before shops and a null id is looked up as 0;
                        // items found in neither cache keep their previous isOnline.
                        if (restaurant != null) {
                            resultItem.copy(isOnline = restaurant.isAvailable)
                        } else {
                            resultItem
                        }
                    }
                    tile.copy(payload = tile.payload?.copy(items = updatedItems))
                }
            )
        }

    /**
     * Builds one request over the selected restaurant and shop ids; the callback gets the
     * response, the query as term, and true, or an empty response with a null term and false when
     * nothing can be searched.
     */
    private fun searchAll(
        userId: Int,
        address: AddressDTO?,
        searchQuery: String,
        variation: String?,
        vertical: Vertical?,
        callback: (SearchResponseDTO, String?, Boolean) -> Unit
    ) {
        val restaurantLandingIds = mutableListOf<Int>()
        val shopIds = mutableListOf<Int>()

        // Debug builds can disable either id list through QA settings; a missing or non-boolean
        // setting parses to null and counts as enabled.
        if (BuildFlags.DEBUGGABLE) {
            // Add debug settings logic
            val restaurantIdsEnabled = SettingsRepository.instance
                .getQaSetting(QASettingDto.QaSettingId.RESTAURANT_SEARCH_IDS_ENABLED)?.toBooleanStrictOrNull()
                ?: true

            val shopIdsEnabled = SettingsRepository.instance
                .getQaSetting(QASettingDto.QaSettingId.SHOP_SEARCH_IDS_ENABLED)?.toBooleanStrictOrNull()
                ?: true

            if (restaurantIdsEnabled) restaurantLandingIds += this.restaurantIds
            if (shopIdsEnabled) shopIds += this.shopIds
        } else {
            // Add production logic
            restaurantLandingIds += this.restaurantIds
            shopIds += this.shopIds
        }

        // No request is made when both lists are empty or when the list for the requested vertical
        // is empty; a null vertical only stops on the first case.
        if (restaurantLandingIds.isEmpty() && shopIds.isEmpty()) {
            callback(SearchResponseDTO(), null, false)
            return
        } else {
            if (vertical == Vertical.SHOPS && shopIds.isEmpty()) {
                callback(SearchResponseDTO(), null, false)
                return
            } else if (vertical == Vertical.RESTAURANT && restaurantLandingIds.isEmpty()) {
                callback(SearchResponseDTO(), null, false)
                return
            }
        }

        // A missing address is sent as coordinates 0.0, 0.0.
        val searchRequestMeta = SearchRequestDTO.SearchRequestMetaDTO(
            userId,
            address?.latitude ?: 0.0,
            address?.longitude ?: 0.0
        )

        // The two lists are joined and duplicates removed, so an id present as both restaurant and
        // shop is sent once.
        val listOfIdsToSearch = restaurantLandingIds + shopIds
        val searchRequest = SearchRequestDTO(
            variation,
            searchRequestMeta,
            searchQuery,
            listOfIdsToSearch.distinct()
        )
        searchRestaurantsAndShopsUseCase.execute(
            viewModelScope,
            vertical?.key,
            searchRequest
        ) { response ->
            callback(response, searchQuery, true)
        }
    }

    /**
     * Read from uiState.vertical, which is a separate field from the selected pill's vertical.
     */
    val vertical: Vertical get() = uiState.value.vertical
    fun isPillShop(): Boolean = uiState.value.pillType.isShop
    fun getPage(): Int = page

    fun updatePage(page: Int) {
        this.page = page
    }

    /**
     * Uses the pill type and pillVisibleFlag as they are when the search starts; the result
     * callback compares against that snapshot.
     */
    private fun searchItems(
        query: String,
        logEvent: Boolean,
        onLogEvent: (SearchEvent) -> Unit
    ) {
        itemSearchUseCaseCall(
            query = query,
            pillType = uiState.value.pillType,
            pillVisible = uiState.value.pillVisibleFlag,
            logEvent = logEvent,
            onLogEvent = onLogEvent,
        )
    }


    private fun itemSearchUseCaseCall(
        query: String,
        pillType: SearchPill,
        pillVisible: Boolean,
        logEvent: Boolean,
        onLogEvent: (SearchEvent) -> Unit
    ) {
        // The first page is always requested here; later pages come from the PagingController
        // through invokePage.
        val params = SearchItemRequestDTO(
            1,
            query = query,
            ids = getSearchIds(),
            verticals = listOf(pillType.vertical.key)
        )
        searchItemItemUseCase
            .execute(
                viewModelScope,
                params,
            ) { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        // On loading the item list is cleared, then the controller is reset and
                        // the page set to 2 so paging continues after this first page.
                        fetchNextPage()
                        setPage(2, true)
                    }

                    is Resource.ResourceSuccess -> {
                        val dto = resource.data
                        val itemResults = dto.results
                        // Non-empty results replace the item list rather than appending; empty or
                        // null results switch the item mode to SearchTermMode so the empty state
                        // can show.
                        if (itemResults != null && itemResults.isNotEmpty()) {
                            val shopIds = uiState.value.shopIds
                            val searchItemDTOList = itemResults.map {
                                SearchItemDTOMapper.map(it, shopIds)
                            }
                            uiState.value =
                                uiState.value.copy(
                                    isFilterActive = false,
                                    itemResults = searchItemDTOList,
                                    totalPages = dto.totalPages
                                )
                            createSearchEvent(
                                searchTerm = query,
                                pillType = pillType,
                                logEvent = logEvent,
                                itemCount = itemResults.size
                            )?.let {
                                onLogEvent(it)
                            }
                        } else {
                            uiState.value =
                                uiState.value.copy(
                                    isFilterActive = false,
                                    itemSearchMode = SearchUiMode.SearchTermMode(
                                        term = query,
                                        pillType = uiState.value.pillType,
                                        isEmptyState = uiState.value.isEmptyFlag,
                                    ),
                                    totalPages = dto.totalPages
                                )
                            createSearchEvent(
                                searchTerm = query,
                                pillType = pillType,
                                logEvent = logEvent,
                                itemCount = itemResults?.size ?: 0
                            )?.let {
                                onLogEvent(it)
                            }
                        }

                        // Shows the pill row after the first successful response when it was
                        // hidden at search start.
                        if (!pillVisible) setPillVisibleFlag(true)
                    }

                    is Resource.Failure -> {
                        // Missing error details fall back to fixed "Oops" texts so ErrorMode
                        // always has a title and message.
                        val error = resource.data.error
                        val title = error?.title ?: "Oops"
                        val friendlyMessage = error?.friendlyMessage ?: "Oops, something went wrong"
                        uiState.value =
                            uiState.value.copy(
                                isFilterActive = false,
                                itemSearchMode = SearchUiMode.ErrorMode(
                                    error = title,
                                    friendlyMessage = friendlyMessage
                                )
                            )
                    }
                }
            }
    }

    /**
     * Returns an event only when logging was asked for and the pill is Dishes or Items; other
     * pills give null and nothing is logged.
     */
    private fun createSearchEvent(
        searchTerm: String,
        pillType: SearchPill,
        logEvent: Boolean,
        itemCount: Int
    ): SearchEvent? {
        if (!logEvent) {
            return null
        }
        // Each event takes the public searchQuery property first and the searched term third, with
        // the number of results on the first page.
        return when (pillType) {
            SearchPill.Dishes -> {
                SearchEvent.ViewDishSearchResults(
                    searchQuery,
                    pillType.vertical.key,
                    searchTerm,
                    itemCount,
                )
            }

            SearchPill.Items -> {
                SearchEvent.ViewItemSearchResults(
                    searchQuery,
                    pillType.vertical.key,
                    searchTerm,
                    itemCount,
                )
            }

            else -> null
        }
    }

    fun switchPill(pillType: SearchPill) {
        uiState.value =
            uiState.value.copy(
                pillType = pillType,
            )
    }

    /**
     * With a pill type the pill is switched along with the filter; either way the mode goes back
     * to IdleMode.
     */
    fun setFilter(filterUIState: SearchFilterState, filterPillType: SearchPill? = null) {
        if (filterPillType != null) {
            uiState.value = uiState.value.copy(
                filterState = filterUIState,
                mode = SearchUiMode.IdleMode,
                pillType = filterPillType,
            )
        } else {
            uiState.value = uiState.value.copy(
                filterState = filterUIState,
                mode = SearchUiMode.IdleMode,
            )
        }
    }

    /**
     * Skips the write when the flag already has the requested value.
     */
    fun setPillVisibleFlag(show: Boolean) {
        if (uiState.value.pillVisibleFlag != show) {
            uiState.value = uiState.value.copy(pillVisibleFlag = show)
        }
    }

    /**
     * Reports the private field, not uiState.pillVisibleFlag.
     */
    fun isPillVisible(): Boolean = pillVisible

    fun setPillVisible(visible: Boolean) {
        pillVisible = visible
    }

    /**
     * Each call launches a new coroutine that asks the controller for the next page.
     */
    fun startPaging() {
        viewModelScope.launch {
            pagingController.loadNextItems()
        }
    }

    /**
     * The default query is read at call time; the parameter shadows the public searchQuery
     * property inside this method.
     */
    fun maybeSearch(searchQuery: String = uiState.value.searchQuery) {
        // A null readiness counts as not ready; the search goes ahead when at least one vertical
        // is ready.
        val restaurantsAreReady = restaurantsReady.value ?: false
        val shopsAreReady = shopsReady.value ?: false


        // If neither vertical is ready yet, bail out
        if (!restaurantsAreReady && !shopsAreReady) return

        updateSearchQuery(searchQuery)
        // The success lambda ignores its flag, so the search runs after a fresh load, a recent
        // cache, or a missing address alike.
        loadLandingIfStale(
            onSuccess = {
                viewModelScope.launch {
                    // A missing saved user is searched as user id 0.
                    val userId = getSavedUserUseCase.execute()?.id ?: 0
                    searchAll(
                        userId,
                        currentAddress.value,
                        searchQuery,
                        searchVariant,
                        vertical
                    ) { response, term, _ ->
                        val updated = response.copy(items = withAvailability(response))
                        // A null term means no request was sent, so an empty response is shown in
                        // IdleMode instead of SearchTermMode.
                        if (term != null) {
                            setSearchResultsWithTerm(term, updated)
                        } else {
                            setSearchResults(updated)
                        }
                    }
                }
            },
            onLoading = { setQuery(searchQuery) }
        )
    }

    /**
     * Calls onSuccess(false) at once when both landing lists are cached and at most ten minutes
     * old or when there is no address; otherwise calls onLoading, fetches both lists and then
     * calls onSuccess(true).
     */
    private fun loadLandingIfStale(
        onSuccess: (Boolean) -> Unit,
        onLoading: () -> Unit
    ) {
        // A missing timestamp counts as 0, giving an age of decades that forces a reload; a list
        // updated 12 minutes ago has age 12, which is over the limit.
        val rAge = TimeUnit.MILLISECONDS.toMinutes(
            System.currentTimeMillis() - (restaurantRepository.getLastUpdateTimestamp() ?: 0L))
        val sAge = TimeUnit.MILLISECONDS.toMinutes(
            System.currentTimeMillis() - (shopsRepository.getLastUpdateTimestamp() ?: 0L))
        val addr = currentAddress.value

        // early exit if both landing lists are loaded and recent enough
        if (restaurantRepository.getLandingList().value != null &&
            shopsRepository.getLandingList().value != null &&
            rAge <= 10 &&
            sAge <= 10
        ) {
            onSuccess(false)
            return
        }
        if (addr == null) {
            // tell caller we couldn't load
            onSuccess(false)
            return
        }
        // onLoading runs synchronously before any fetch starts, so the loading state is shown
        // first.
        onLoading()

        // Each fetch increments this counter once when its call returns, and the polling loop
        // below waits for the count to reach 2.
        val loadedCount = AtomicInteger(0)
        // The outer coroutine only waits on the IO dispatcher while both fetches run on Main, and
        // onSuccess(true) is called from that IO coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            viewModelScope.launch(Dispatchers.Main) {
                restaurantRepository.fetchLandingList(addr, onResult = null)
                loadedCount.incrementAndGet()
            }
            viewModelScope.launch(Dispatchers.Main) {
                shopsRepository.fetchLandingList(addr) { _, _ -> }
                loadedCount.incrementAndGet()
            }

            // wait until both landing lists have been fetched
            while (loadedCount.get() < 2) {
                // Polls every 100 ms; the wait has no time limit, so it ends only when both
                // fetches have returned or viewModelScope is cancelled.
                delay(100L)
            }
            onSuccess(true)
        }
    }
}
