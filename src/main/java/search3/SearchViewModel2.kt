/*
 * Drives a combined restaurant-and-shop search screen. One immutable UI state lives in a
 * MutableStateFlow, and every writer replaces it with a copy that changes a few fields. A typed
 * query goes through onQueryChanged and debounceQuery to search. search checks that the landing
 * lists are ready and reloads them through loadIfStale when they are stale. It then sends a
 * request built from the known restaurant and shop ids. The response is enriched from the landing
 * lists and, for a non-blank query, merged with suggestions before the callback writes results or
 * an error into the state. Click and view handlers send analytics events on viewModelScope, and
 * several of them write the search term to the default shared preferences.
 */
package search3

import app.analytics2.AnalyticsTracker
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import analytics5.CartAnalyticsTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.search.SearchRequestDTO
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.domain.model.search.search_suggestions.SearchSuggestionsRequest
import com.galvevo.domain.model.search.search_suggestions.SearchSuggestionsResponse
import com.galvevo.domain.model.search.toSortedItems
import com.galvevo.domain.model.search.withSearchSuggestions
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import app.model2.TaskRunner
import app.model2.SearchCategory
import app.ui2.createDebouncer
import config.DebugFlags2
import app.fetch.FetchState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.analytics9.LandingSource
import analytics11.RetailStoreEvent
import app.util.SafeRunner
import app.search3.SearchEvent2
import app.search.index.SearchIndexAndOffset
import app.search.state.ItemSearchErrorState
import app.search.state.RestaurantAndShopSearchUIState
import app.search.state.SearchFilter
import app.search.usecase.GetSearchSuggestionsUseCase
import app.search.usecase.SearchQueryLauncher
import app.domain.session.GetSavedUserUseCase
import address.domain.GetSessionFlow
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The address use case is read only here, to build addressLiveData. The other use cases are kept
 * to load the user, run the search and fetch suggestions.
 */
class SearchViewModel2(
    streamSelectedAddressUseCase: GetSessionFlow,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val searchRestaurantsAndShopsUseCase: SearchQueryLauncher,
    private val getSearchSuggestionsUseCase: GetSearchSuggestionsUseCase
) : ViewModel() {

    /**
     * Analytics tracker that every private AnalyticsTracker extension below is called on. It
     * shares its name with the private settings() function, which reads paging counts from a
     * response.
     */
    private val settings = AnalyticsTracker(MrDApp.getInstance().firebaseAnalytics)
    /**
     * Receives the LandingSource and RetailStoreEvent events passed to onEvent and handleEvent.
     */
    private val eventHandler = CartAnalyticsTracker()

    /**
     * A LiveData built with asLiveData collects its flow only while it has an active observer. Its
     * value therefore stays null until the view observes getAddressLiveData, and loadIfStale and
     * the search request then run without an address.
     */
    private val addressLiveData = streamSelectedAddressUseCase.sessionFlow().asLiveData()
    /**
     * Repository singletons whose landing lists supply the search ids, the readiness signals, the
     * staleness timestamps and the per-item data used by buildSearchItems.
     */
    private val restaurantLandingRepository = RestaurantLandingRepository.instance
    private val shopsLandingListRepository = ShopsLandingListRepository.instance

    /**
     * search reads the current values of these readiness LiveData directly, while readyFlow
     * combines them for observers.
     */
    private val restaurantsReady = restaurantLandingRepository.getResourcesReady()
    private val shopsReady = shopsLandingListRepository.getResourcesReady()
    /**
     * combine emits only after each side has produced a value, and distinctUntilChanged drops
     * repeats. For example, the pairs (true,false), (true,true), (true,true) emit false and then
     * true once.
     */
    private val readyFlow = restaurantsReady.asFlow()
        .combine(shopsReady.asFlow()) { restaurantsLoaded, shopsLoaded -> restaurantsLoaded && shopsLoaded }
        .distinctUntilChanged()

    private val preferences =
        PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
    /**
     * Read once at construction, with "exp_style_control" used when the preference is missing. It
     * is sent as the variation in every search request.
     */
    private val searchVariant = preferences.getString("searchVariant", "exp_style_control")
    /**
     * Single source of UI state. Every writer copies the current value, so fields that one method
     * does not touch survive its update.
     */
    private val uiState = MutableStateFlow(RestaurantAndShopSearchUIState())
    private val uiStateFlow = uiState.asStateFlow()
    /**
     * Set only by selectVertical, to the chosen vertical's key, and read back through
     * getLastQuery.
     */
    private var lastQuery = ""
    /**
     * Paging counters that settings() overwrites from each response and updateDisplayCount
     * advances. initialCountLimit stays 2 until the first settings arrive. pageIndex starts at 1
     * and is reported in see-more events.
     */
    private var initialCount = 0
    private var seeMoreCount = 0
    private var trackingSent = false
    private var pageIndex = 1
    private var initialCountLimit = 2
    /**
     * Replaced with a fresh SearchIndexAndOffset on every successful search response, so a saved
     * position never outlives its result set.
     */
    private var indexAndOffset = SearchIndexAndOffset()
    /**
     * Set by selectVertical or setVertical and used for analytics keys and counts. The search
     * request and getActiveIds use the vertical held in the UI state instead, which this class
     * reads but never writes.
     */
    private var vertical = SearchCategory.UNKNOWN

    /**
     * Created with a 1000 ms argument on viewModelScope. debounceQuery submits each query of two
     * or more characters to it.
     */
    private val debounce = viewModelScope.createDebouncer(1000L, viewModelScope)

    /**
     * Stored for the view through setExpanded and isExpanded; nothing else in this class reads it.
     */
    private var expanded: Boolean = false

    /**
     * Read once at construction. These lists supply the search request ids, the suggestion ids and
     * the totals reported in analytics events.
     */
    private val shopIds = shopsLandingListRepository.getShopIds()
    private val restaurantIds = restaurantLandingRepository.getRestaurantIds()

    /**
     * Starts in a loading state with the current query and no results, then copies the landing
     * lists into the state.
     */
    init {
        applySearchText()
        updateLandingLists()
    }

    /**
     * Turns the search launcher's FetchState into the callback triple (response, error, loading).
     * Loading reports only loading. With a non-blank query, both Fetched and Error go on to fetch
     * suggestions before the callback runs. With a blank query the enriched response or the error
     * is delivered at once. Any other state is ignored.
     */
    private fun handleSearchResource(
        onResult: (SearchResponseDTO?, ErrorResponseDTO?, Boolean) -> Unit,
        searchQuery: String?,
        vertical: SearchCategory?,
        resource: FetchState
    ) {
        when (resource) {
            is FetchState.Loading -> onResult(null, null, true)
            is FetchState.Fetched -> {
                // The fetched result must be a SearchResponseDTO; any other type throws
                // ClassCastException here.
                val searchResponse = resource.result as SearchResponseDTO
                // Runs before the callback, so the count getters already reflect this response
                // when the view reads the new results.
                settings(searchResponse.settings)
                // Resets the saved position for the new result set before any results reach the
                // state.
                setIndexAndOffset(SearchIndexAndOffset())
                if (!searchQuery.isNullOrBlank()) {
                    requestSearchSuggestions(
                        searchResponse,
                        searchQuery,
                        vertical,
                        onResult
                    )
                } else {
                    onResult(
                        searchResponse
                            .copy(
                                items = buildSearchItems(searchResponse)
                            ), null, false
                    )
                }
            }

            is FetchState.Error -> {
                if (!searchQuery.isNullOrBlank()) {
                    // An empty response stands in for the failed search. If suggestions then fail
                    // too, the error branch of handleSuggestionsResource sees no items and reports
                    // the suggestion error. If suggestions succeed, they are merged into the empty
                    // response.
                    requestSearchSuggestions(
                        SearchResponseDTO(),
                        searchQuery,
                        vertical,
                        onResult
                    )
                } else {

                    // The error is cast to a nullable ErrorResponseDTO, so a null error reaches
                    // the callback as null.
                    onResult(null, resource.error as ErrorResponseDTO?, false)
                }
            }

            else -> {}
        }

    }

    /**
     * Builds the suggestion request from the query (null becomes ""), the ids of the state's
     * vertical and that vertical's tags (null becomes an empty list). The result is routed to
     * handleSuggestionsResource together with the search response it should be merged into.
     */
    private fun requestSearchSuggestions(
        searchResponse: SearchResponseDTO,
        searchQuery: String?,
        vertical: SearchCategory?,
        onResult: (SearchResponseDTO?, ErrorResponseDTO?, Boolean) -> Unit
    ) {
        val request = SearchSuggestionsRequest(
            searchQuery.orEmpty(),
            getActiveIds(),
            vertical?.tags.orEmpty()
        )
        getSearchSuggestionsUseCase.execute(viewModelScope, request) { resourceSearchSuggestions ->
            handleSuggestionsResource(
                searchResponse,
                onResult,
                searchQuery,
                vertical,
                resourceSearchSuggestions
            )
        }
    }

    /**
     * A missing title or friendly message becomes an empty string. Results are cleared, and the
     * loading and deep-link flags are switched off.
     */
    private fun setErrorState(error: ErrorResponseDTO) {
        val currentState = uiState.value
        val errorTitle = error.error?.title.orEmpty()
        val errorMessage = error.error?.friendlyMessage.orEmpty()
        uiState.value = currentState.copy(
            isLoading = false,
            fromDeepLink = false,
            errorUIState = ItemSearchErrorState.ErrorState(
                errorTitle,
                errorMessage
            ),
            searchResults = null
        )
    }

    /**
     * On success, merges the suggestions and the enriched items into the search response. A null
     * response yields null, because let returns null. On a suggestion error, falls back to the
     * enriched search results when there are any, and otherwise reports the suggestion error.
     */
    private fun handleSuggestionsResource(
        searchResponse: SearchResponseDTO?,
        onResult: (SearchResponseDTO?, ErrorResponseDTO?, Boolean) -> Unit,
        searchQuery: String?,
        vertical: SearchCategory?,
        resourceSearchSuggestions: FetchState
    ) {
        when (resourceSearchSuggestions) {

            is FetchState.Fetched -> {
                searchResponse?.let { responseDto ->
                    responseDto
                        .withSearchSuggestions(
                            resourceSearchSuggestions.result as SearchSuggestionsResponse,
                            buildSearchItems(responseDto)
                        )
                }.also {
                    // The callback runs before trackSearchResults is launched. The tracker
                    // therefore reads the results that the onSearchRequested callback has just
                    // written into the state.
                    onResult(it, null, false)
                    viewModelScope.launch {
                        trackSearchResults()
                    }
                }

            }

            is FetchState.Error -> if (searchResponse?.items.isNullOrEmpty()) {
                onResult(null, resourceSearchSuggestions.error as ErrorResponseDTO?, false)
            } else {
                onResult(searchResponse?.let { it.copy(items = buildSearchItems(it)) }, null, false)
            }

            else -> {}

        }
    }

    /**
     * Marks the state as loading, keeps the current query when searchText is null, and clears both
     * the error and the results. It runs at init, when a search reports loading, and from
     * onSearchCleared.
     */
    private fun applySearchText(searchText: String? = null) {
        uiState.value = uiState.value.copy(
            isLoading = true,
            searchQuery = searchText ?: uiState.value.searchQuery,
            errorUIState = ItemSearchErrorState.NoneState,
            searchResults = null
        )
    }

    /**
     * Decides whether the landing lists can be reused. If both lists are present and each was
     * updated under ten minutes ago, onReady(false) is called at once. Otherwise, with an address,
     * onLoading runs and both lists are fetched in parallel before onReady(true). With no address,
     * onReady(false) is called without loading anything.
     */
    private fun loadIfStale(
        onReady: (Boolean) -> Unit,
        onLoading: () -> Unit
    ) {
        val restaurantDiff = run {
            val now = System.currentTimeMillis()
            val last = restaurantLandingRepository.lastUpdateTimestamp ?: 0L
            // A missing timestamp counts as 0, so the age becomes minutes since the epoch and the
            // list always counts as stale. An update four minutes ago gives 4, which passes the
            // check below.
            TimeUnit.MILLISECONDS.toMinutes(now - last)
        }
        val shopDiff = run {
            val now = System.currentTimeMillis()
            val last = shopsLandingListRepository.lastUpdateTimestamp ?: 0L
            TimeUnit.MILLISECONDS.toMinutes(now - last)
        }

        val address = addressLiveData.value
        // Landing lists younger than ten minutes are reused instead of being reloaded
        val hasData = restaurantLandingRepository.getLandingList().value != null &&
                shopsLandingListRepository.getLandingList().value != null &&
                restaurantDiff < 10 && shopDiff < 10

        when {
            hasData -> onReady(false)

            address != null -> {
                onLoading()
                // Counts completed fetch callbacks. It is atomic because the two callbacks may run
                // on different IO threads.
                val loaded = AtomicInteger(0)
                viewModelScope.launch(Dispatchers.Default) {
                    viewModelScope.launch(Dispatchers.IO) {
                        restaurantLandingRepository.fetchRestaurantData(address) { _, _ -> loaded.incrementAndGet() }
                    }
                    viewModelScope.launch(Dispatchers.IO) {
                        shopsLandingListRepository.fetchShopData(address) { _, _ -> loaded.incrementAndGet() }
                    }
                    // Polls every 100 ms. The loop ends only after both fetch callbacks have run,
                    // or when viewModelScope is cancelled.
                    while (loaded.get() < 2) {
                        delay(100)
                    }
                    // On this path onReady runs in a coroutine on Dispatchers.Default. The other
                    // branches call it on the caller's thread.
                    onReady(true)
                }
            }

            else -> onReady(false)
        }
    }

    /**
     * Shows a no-results state that carries the filter and the message (null becomes ""), next to
     * any results passed in, and clears the loading and deep-link flags.
     */
    private fun updateFilterResults(
        filter: SearchFilter,
        message: String? = null,
        searchResults: SearchResponseDTO? = null,
        hasSearchSuggestions: Boolean
    ) {
        val current = uiState.value
        uiState.value = current.copy(
            isLoading = false,
            fromDeepLink = false,
            hasSearchSuggestions = hasSearchSuggestions,
            errorUIState = ItemSearchErrorState.NoResultsState(filter, message.orEmpty()),
            searchResults = searchResults
        )
    }

    /**
     * Unlike the other result setters, this one leaves fromDeepLink untouched. It marks the state
     * as having no search term and no suggestions.
     */
    private fun setSearchResults(searchResults: SearchResponseDTO?) {
        val current = uiState.value
        uiState.value = current.copy(
            isLoading = false,
            hasSearchSuggestions = false,
            errorUIState = ItemSearchErrorState.NoSearchTermState,
            searchResults = searchResults
        )
    }

    /**
     * Null settings change nothing. Otherwise pageIndex always returns to 1. The three counts are
     * rewritten unless both stored counts already match. For example, initialCount 12 (raised by
     * updateDisplayCount) against a response of (6, 4) resets initialCountLimit and initialCount
     * to 6 and seeMoreCount to 4. A null count never equals a stored Int, so it is always
     * rewritten as 0.
     */
    private fun settings(settings: SearchResponseDTO.SearchSettingsDTO?) = settings?.let { item ->
        // Paging restarts from the first page
        if (pageIndex > 1)
            pageIndex = 1

        // Counts are only refreshed when either of them changed
        if (initialCount == item.initialCount && seeMoreCount == item.seeMoreCount)
            return@let
        initialCountLimit = item.initialCount ?: 0
        initialCount = item.initialCount ?: 0
        seeMoreCount = item.seeMoreCount ?: 0
    }

    /**
     * Writes only when the query differs from the state's current query.
     */
    private fun updateQueryState(query: String) {
        if (query != uiState.value.searchQuery) {
            val current = uiState.value
            uiState.value = current.copy(
                searchQuery = query
            )
        }
    }

    /**
     * Holds the raw typed text at once. searchQuery changes only when a search actually runs.
     */
    private fun setSuggestionText(text: String) {
        uiState.value = uiState.value.copy(
            textQuery = text
        )
    }

    /**
     * Collects the restaurant and shop ids to search. When both lists are empty, or the requested
     * vertical's own list is empty, it answers at once with an empty response that is neither
     * loading nor an error, and no request is sent. Otherwise it sends the deduplicated ids with
     * the user id and the address coordinates, and handleSearchResource handles the result.
     */
    private fun searchRestaurantsAndShops(
        userId: Int,
        address: AddressDTO?,
        searchQuery: String?,
        variation: String?,
        vertical: SearchCategory?,
        callback: (SearchResponseDTO?, ErrorResponseDTO?, Boolean) -> Unit
    ) {
        val restaurantSearchIds = ArrayList<Int>()
        val shopSearchIds = ArrayList<Int>()
        // QA builds can switch off searching by restaurant or shop ids
        if (DebugFlags2.isQaBuild) {
            val restaurantIdsDisabled = SettingsRepository.instance
                .getQaSetting(QASettingDto.QaSettingId.RESTAURANT_SEARCH_IDS_ENABLED)
                ?.toBooleanStrictOrNull() == false
            val shopIdsDisabled = SettingsRepository.instance
                .getQaSetting(QASettingDto.QaSettingId.SHOP_SEARCH_IDS_ENABLED)
                ?.toBooleanStrictOrNull() == false
            if (!restaurantIdsDisabled) {
                restaurantSearchIds.addAll(restaurantIds)
            }
            if (!shopIdsDisabled) {
                shopSearchIds.addAll(shopIds)
            }
        } else {
            restaurantSearchIds.addAll(restaurantIds)
            shopSearchIds.addAll(shopIds)
        }
        if (restaurantSearchIds.isEmpty() && shopSearchIds.isEmpty()) {
            // These short-circuit answers bypass handleSearchResource, so no settings, suggestions
            // or enrichment are applied to them.
            callback(SearchResponseDTO(), null, false)
            return
        }
        if (vertical != null && vertical.isShops() && shopSearchIds.isEmpty()) {
            callback(SearchResponseDTO(), null, false)
            return
        }
        if (vertical != null && vertical.isRestaurant() && restaurantSearchIds.isEmpty()) {
            callback(SearchResponseDTO(), null, false)
            return
        }
        val meta = SearchRequestDTO.SearchRequestMetaDTO(
            userId,
            if (address != null) address.latitude else 0.0,
            if (address != null) address.longitude else 0.0
        )
        // Restaurant ids come first, then shop ids, and distinct keeps the first occurrence. For
        // example, [1, 2] and [2, 3] give [1, 2, 3].
        val searchIds = listOf(*restaurantSearchIds.toTypedArray(), *shopSearchIds.toTypedArray()).distinct()
        val searchRequest = SearchRequestDTO(variation, meta, searchQuery, searchIds)
        // A null vertical sends a null key with the request.
        searchRestaurantsAndShopsUseCase.launchSearchQuery(viewModelScope, vertical?.key, searchRequest) { resource ->
            handleSearchResource(callback, searchQuery, vertical, resource)
        }
    }

    /**
     * Shows results without any error and clears the loading and deep-link flags. The caller
     * passes in the suggestions flag to use.
     */
    private fun setResultsWithSuggestions(
        searchResults: SearchResponseDTO,
        hasSearchSuggestions: Boolean
    ) {
        val current = uiState.value
        uiState.value = current.copy(
            isLoading = false,
            fromDeepLink = false,
            hasSearchSuggestions = hasSearchSuggestions,
            errorUIState = ItemSearchErrorState.NoneState,
            searchResults = searchResults
        )
    }

    private fun resetErrorState() {
        uiState.value = uiState.value.copy(
            errorUIState = ItemSearchErrorState.NoneState
        )
    }

    /**
     * The typed text reaches the state immediately; the search itself waits for debounceQuery.
     */
    fun onQueryChanged(query: String) {
        setSuggestionText(query)
        debounceQuery(query)
    }

    /**
     * The event uses this class's vertical field for its key and its count, not the vertical held
     * in the UI state.
     */
    fun onRestaurantClicked(
        responseDTO: SearchResponseDTO,
        restaurant: SearchResponseDTO.SearchTileResultItemDTO,
        index: Int,
        section: String,
        sectionTitle: String
    ) {
        viewModelScope.launch {
            SafeRunner.runSuspendLogged {
                settings.handleRestaurantEvent(index, responseDTO, vertical.key, section, sectionTitle, restaurant)
            }
        }
    }

    /**
     * Saves the suggestion to preferences and tracks the tap. It does not start a new search
     * itself.
     */
    fun onSuggestionClicked(
        responseDTO: SearchResponseDTO,
        suggestion: String,
        index: Int,
        section: String,
        sectionTitle: String
    ) {
        SafeRunner.runLogged {
            saveAndSearch(suggestion, index, responseDTO, section, sectionTitle)
        }
    }

    /**
     * x is reported as the event's item count.
     */
    fun onSectionClicked(
        responseDTO: SearchResponseDTO,
        group: SearchResponseDTO.SearchTileResultItemDTO,
        index: Int,
        x: Int,
        section: String,
        sectionTitle: String
    ) {
        viewModelScope.launch {
            SafeRunner.runSuspendLogged {
                settings.handleSearchResultsEvent(index, responseDTO, vertical.key, section, sectionTitle, group, x)
            }
        }
    }

    /**
     * Saves the current query rather than the tag, then tracks the tag tap.
     */
    fun onTagClicked(
        responseDTO: SearchResponseDTO,
        tag: SearchResponseDTO.SearchTileResultItemDTO,
        index: Int,
        section: String,
        sectionTitle: String
    ) {
        SafeRunner.runLogged {
            onResultItemSelected(
                index, responseDTO, section, sectionTitle, tag
            )
        }
    }

    /**
     * Sends the results event at most once per view model. The fields come from the first tile of
     * the first result item. For example, itemType "restaurant" and tile type "grid" give
     * "restaurant_grid", while a null tile type gives "restaurant_null". An empty list makes
     * get(0) throw; the exception is recorded to Crashlytics and trackingSent stays false, so a
     * later call tries again.
     */
    fun trackSearchResults() {
        if (trackingSent) return
        try {
            val category = uiState.value.searchResults?.view
            val type =
                uiState.value.searchResults?.items?.get(0)?.tiles?.get(0)?.payload?.itemType.orEmpty()
            val subcategory = type + "_" + uiState.value.searchResults?.items?.get(
                0
            )?.tiles?.get(
                0
            )?.type
            val tilePayloadName =
                uiState.value.searchResults?.items?.get(0)?.tiles?.get(0)?.payload?.name
            val itemCount = if (vertical.isRestaurant()) restaurantIds.size else shopIds.size
            // The ML flag is read from the state when the coroutine runs, which may be after the
            // other fields were read.
            viewModelScope.launch {
                trackEvent(
                    SearchEvent2.TapSearchField(
                        getVertical().key,
                        uiState.value.searchResults?.mlGenerated,
                        subcategory,
                        tilePayloadName,
                        category,
                        itemCount
                    )
                )
            }
            // Set as soon as the event is launched, before it has been sent.
            trackingSent = true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun trackVerticalSelected(vertical: SearchCategory) {
        viewModelScope.launch {
            SafeRunner.runSuspendLogged {
                settings.logSearchVertical(vertical)
            }
        }
    }

    fun trackSectionView(cardCount: Int) {
        viewModelScope.launch {
            SafeRunner.runSuspendLogged {
                settings.trackSectionViewed(cardCount)
            }
        }
    }

    /**
     * Public suspending entry point to the analytics tracker. reportError and trackSearchResults
     * also use it.
     */
    suspend fun trackEvent(event: SearchEvent2) = settings.track(event)

    // The tap events below carry the result set's ML flag and view type, the current query and
    // the count of the vertical's restaurants or shops.
    private fun totalCount(): Int = if (vertical.isRestaurant()) restaurantIds.size else shopIds.size

    /**
     * The restaurant's name is sent as both the selection and the restaurant name, and a null id
     * is sent as 0.
     */
    private suspend fun AnalyticsTracker.handleRestaurantEvent(
        index: Int,
        responseDTO: SearchResponseDTO,
        vertical: String,
        section: String,
        sectionTitle: String,
        restaurant: SearchResponseDTO.SearchTileResultItemDTO
    ) = track(
        SearchEvent2.TapRestaurantOrShopItem(
            index = index,
            vertical = vertical,
            mlGenerated = responseDTO.mlGenerated,
            searchResultSection = section,
            searchResultSectionTitle = sectionTitle,
            searchResultViewType = responseDTO.view,
            searchTerm = uiState.value.searchQuery,
            selection = restaurant.name,
            restaurantName = restaurant.name,
            restaurantId = restaurant.id ?: 0,
            totalRestaurantCount = totalCount()
        )
    )

    /**
     * A null group id is sent as 0. The item count is whatever onSectionClicked received as x.
     */
    private suspend fun AnalyticsTracker.handleSearchResultsEvent(
        index: Int,
        responseDTO: SearchResponseDTO,
        vertical: String,
        section: String,
        sectionTitle: String,
        group: SearchResponseDTO.SearchTileResultItemDTO,
        itemCount: Int
    ) = track(
        SearchEvent2.TapRecommendedGroupItem(
            index = index,
            vertical = vertical,
            mlGenerated = responseDTO.mlGenerated,
            searchResultSection = section,
            searchResultSectionTitle = sectionTitle,
            searchResultViewType = responseDTO.view,
            groupId = group.groupId ?: 0,
            itemCount = itemCount,
            totalRestaurantCount = totalCount()
        )
    )

    private suspend fun AnalyticsTracker.logSearchVertical(vertical: SearchCategory) =
        track(SearchEvent2.TapSearchPill(vertical.key))

    /**
     * The search term is the state's current query; the tapped suggestion goes in as the
     * selection.
     */
    private suspend fun AnalyticsTracker.clickResultItem(
        index: Int,
        responseDTO: SearchResponseDTO,
        vertical: String,
        section: String,
        sectionTitle: String,
        suggestion: String
    ) = track(
        SearchEvent2.TapSearchSuggestionItem(
            index = index,
            vertical = vertical,
            mlGenerated = responseDTO.mlGenerated,
            searchResultSection = section,
            searchResultViewType = responseDTO.view,
            searchResultSectionTitle = sectionTitle,
            searchTerm = uiState.value.searchQuery,
            selection = suggestion,
            totalRestaurantCount = totalCount()
        )
    )

    /**
     * The tag count is the number of ids on the tag, or 0 when it has none.
     */
    private suspend fun AnalyticsTracker.handleEvent(
        index: Int,
        responseDTO: SearchResponseDTO,
        vertical: String,
        section: String,
        sectionTitle: String,
        tag: SearchResponseDTO.SearchTileResultItemDTO
    ) = track(
        SearchEvent2.TapTagItem(
            index = index,
            vertical = vertical,
            mlGenerated = responseDTO.mlGenerated,
            searchResultSection = section,
            searchResultSectionTitle = sectionTitle,
            searchResultViewType = responseDTO.view,
            tagName = tag.name,
            tagCount = tag.ids?.size ?: 0,
            totalRestaurantCount = totalCount()
        )
    )

    /**
     * Forwards landing events unchanged to eventHandler; this call does not suspend.
     */
    fun onEvent(event: LandingSource) {
        eventHandler.sendBrazeEvent(event)
    }

    suspend fun handleEvent(event: RetailStoreEvent) = eventHandler.trackSuspendingEvent(event)

    /**
     * Writes the suggestion under the same preference key that every other writer in this class
     * uses, then launches the suggestion-tap event.
     */
    private fun saveAndSearch(
        suggestion: String,
        index: Int,
        responseDTO: SearchResponseDTO,
        section: String,
        sectionTitle: String
    ) = run {
        writeSearchTermToPrefs(suggestion)
        viewModelScope.launch {
            settings.clickResultItem(index, responseDTO, vertical.key, section, sectionTitle, suggestion)
        }
    }

    private fun onResultItemSelected(
        index: Int,
        responseDTO: SearchResponseDTO,
        section: String,
        sectionTitle: String,
        tag: SearchResponseDTO.SearchTileResultItemDTO
    ) = run {
        writeSearchTermToPrefs(uiState.value.searchQuery)
        viewModelScope.launch {
            settings.handleEvent(index, responseDTO, vertical.key, section, sectionTitle, tag)
        }
    }

    /**
     * Only RESTAURANT selects restaurant ids. Any other vertical, including UNKNOWN, selects shop
     * ids.
     */
    private fun getActiveIds(): List<Int> {
        return if (uiState.value.vertical == SearchCategory.RESTAURANT) restaurantIds else shopIds
    }

    /**
     * Stops only when neither readiness value is true. For example, restaurants ready and shops
     * not yet known still proceeds. A fresh load first puts the state into loading through
     * onSearchCleared, and the search itself then runs from onSearchRequested.
     */
    fun search(searchQuery: String = uiState.value.searchQuery) {
        if (restaurantsReady.value != true && shopsReady.value != true)
            return
        updateQueryState(searchQuery)
        loadIfStale({
            onSearchRequested(searchQuery, it)
        }, {
            onSearchCleared(searchQuery)
        })
    }

    /**
     * Saves the current query, then sends the retail and landing events concurrently and waits for
     * both. onEvent does not suspend, so its async finishes as soon as it runs.
     */
    fun submitSearch(query: Int) {

        writeSearchTermToPrefs(uiState.value.searchQuery)

        viewModelScope.launch {
            listOf(
                viewModelScope.async { handleEvent(RetailStoreEvent.GlobalStoreSearch(query, uiState.value.searchQuery)) },
                viewModelScope.async { onEvent(LandingSource.GlobalStoreSearch(query, uiState.value.searchQuery)) }
            ).awaitAll()
        }
    }

    /**
     * search calls updateQueryState again with the same query, and that second call changes
     * nothing.
     */
    private fun searchWithQuery(query: String = uiState.value.searchQuery) {
        updateQueryState(query)
        search(query)
    }

    /**
     * A missing saved user is sent as id 0. A response keeps the previous suggestions flag. A
     * callback with neither a response nor an error, and not loading, leaves the state as it was,
     * including isLoading.
     */
    private fun onSearchRequested(query: String, searching: Boolean) {
        viewModelScope.launch {
            searchRestaurantsAndShops(
                getSavedUserUseCase()?.id ?: 0,
                addressLiveData.value,
                query,
                searchVariant,
                getCurrentVertical()
            ) { response, error, isSearching ->
                if (isSearching) {
                    applySearchText(query)
                } else if (error != null) {
                    setErrorState(error)
                    reportError(error)
                } else if (response != null) {
                    setResultsWithSuggestions(response, uiState.value.hasSearchSuggestions)
                }
            }
        }
    }

    /**
     * Puts the state into loading with this query while the landing lists reload.
     */
    private fun onSearchCleared(query: String) {
        applySearchText(query)
    }

    /**
     * Copies each landing entry's restaurant object into the state, for shops and restaurants
     * alike.
     */
    private fun updateLandingLists() {
        val restaurants = restaurantLandingRepository.getRestaurants().map {
            it.restaurant
        }
        val shops = shopsLandingListRepository.getShops().map {
            it.restaurant
        }
        val currentState = uiState.value
        uiState.value = currentState.copy(
            shops = shops,
            restaurants = restaurants
        )
    }

    /**
     * The try covers only the launch call; anything thrown later inside trackEvent is not caught
     * here.
     */
    private fun reportError(errorResponse: ErrorResponseDTO?) {
        try {
            viewModelScope.launch {

                trackEvent(
                    SearchEvent2.SearchError(
                        uiState.value.searchQuery,
                        errorResponse?.error?.errorCode,
                        errorResponse?.error?.developerMessage
                    )
                )
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }

    /**
     * For each result item, the id (null becomes 0) is looked up as a restaurant first and then as
     * a shop. Items that match neither are returned unchanged. Matched items take availability,
     * service mode and delivery time from the landing entry. Collection time is filled only when
     * the entry is available, and the deal text is the first non-blank label. Null items, tiles or
     * payloads stay null.
     */
    private fun buildSearchItems(response: SearchResponseDTO): List<SearchResponseDTO.SearchItemsDTO>?
    {
        return response.items?.map { item ->
            item.copy(
                tiles = item.tiles?.map { tile ->
                    tile.copy(
                        payload = tile.payload?.copy(
                            items = tile.payload?.items?.map { resultItem ->
                                var item = restaurantLandingRepository.getRestaurant(resultItem.id ?: 0)
                                if (item == null) {
                                    item = shopsLandingListRepository.getShop(resultItem.id ?: 0)
                                }
                                item?.let {
                                    resultItem.copy(
                                        isOnline = it.isAvailable,
                                        retailSupported = it.showRetailInsteadOfMenu,
                                        isCollectOnly = it.isCollectOnly,
                                        isDeliveryOnly = it.isDeliveryOnly,
                                        isHalaal = resultItem.tagName?.lowercase()?.startsWith("halaal") ?: false,
                                        collectionTime = if(it.isAvailable) "%d mins".format(Locale.ENGLISH, it.collectTime) else "",
                                        deliveryTime = "%d mins".format(Locale.ENGLISH, it.deliveryTime),
                                        talMoreDealText = it.deals
                                            ?.firstOrNull { deal -> deal.label.isNotBlank() }?.label
                                    )
                                } ?: resultItem
                            }
                        )?.let {
                            // The enriched payload's items are then replaced by its toSortedItems.
                            it.copy(items = it.toSortedItems)
                        }
                    )
                }
            )
        }
    }

    /**
     * apply stores the value in memory at once and writes it to disk in the background.
     */
    private fun writeSearchTermToPrefs(searchTerm: String) {
        val app = MrDApp.getInstance()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val editor = prefs.edit()
        editor.putString(app.getString(R.string.pref_landing_delivery_street_address), searchTerm)
        editor.apply()
    }

    /**
     * Runs on TaskRunner and does nothing when the text already equals the searched query. Two or
     * more characters set loading and go to the debouncer. Blank text searches at once. Any other
     * single character does nothing. Two spaces are debounced, because the length check comes
     * first, while one space is searched immediately.
     */
    private fun debounceQuery(query: String) {
        TaskRunner.execute {
            if (query == uiState.value.searchQuery)
                return@execute
            if (query.length >= 2) {
                uiState.value = uiState.value.copy(
                    isLoading = true
                )
                debounce.submit {
                    search(query)
                }
            } else if (query.isBlank()) {
                searchWithQuery(query)
            }
        }
    }

    /**
     * The read-only view of the state that the screen observes; writes happen only inside this
     * class.
     */
    fun getUiStateFlow(): StateFlow<RestaurantAndShopSearchUIState> {
        return uiStateFlow
    }

    /**
     * handleSearchResource also calls this, with a fresh value, on every successful response.
     */
    fun setIndexAndOffset(indexAndOffset: SearchIndexAndOffset) {
        this.indexAndOffset = indexAndOffset
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun isExpanded() = expanded

    /**
     * The state update always runs, so calling this with the same vertical still pushes its hint
     * and theme again. The vertical held in the UI state is left unchanged.
     */
    fun setVertical(vertical: SearchCategory) {
        if (this.vertical != vertical) {
            this.vertical = vertical
        }
        uiState.value = uiState.value.copy(hint = this.vertical.getHintRes(), filterUIState = this.vertical.getTheme())
    }

    fun getReadyFlow(): Flow<Boolean> = readyFlow

    fun setFromDeeplink(fromDeeplink: Boolean) {
        uiState.value = uiState.value.copy(fromDeepLink = fromDeeplink)
    }

    fun getVertical(): SearchCategory = vertical

    fun selectVertical(ordinal: Int) {
        // The vertical is taken from the opening arguments once, while none is set yet; a view
        // recreated later keeps the one the filter chips chose. The ordinal must be a valid index
        // into SearchCategory.entries or this throws.
        if (!vertical.isUnknown()) return
        vertical = SearchCategory.entries[ordinal]
        uiState.value = uiState.value.copy(filterUIState = vertical.getTheme())
        // From here on getLastQuery returns the vertical's key.
        lastQuery = vertical.key
    }

    /**
     * Can differ from getVertical, which returns this class's own field.
     */
    fun getCurrentVertical(): SearchCategory = uiState.value.vertical

    /**
     * Changing the filter always clears any error shown.
     */
    fun setFilterState(filterUIState: SearchFilter) {
        uiState.value = uiState.value.copy(
            filterUIState = filterUIState,
            errorUIState = ItemSearchErrorState.NoneState
        )
    }

    fun getAddressLiveData(): LiveData<AddressDTO?> = addressLiveData

    fun getInitialCount() = initialCount

    fun getSeeMoreCount() = seeMoreCount

    fun getInitialCountLimit() = initialCountLimit

    fun getIndexAndOffset() = indexAndOffset

    fun getLastQuery() = lastQuery

    /**
     * Moves to the next page. For example, pageIndex 1 with displayCount 12 gives initialCount 12
     * and pageIndex 2. The next response's settings reset pageIndex to 1 and, when the counts
     * differ, initialCount as well.
     */
    fun updateDisplayCount(displayCount: Int) {
        initialCount = displayCount
        pageIndex += 1
    }

    /**
     * An empty list gives false; the first id found in the restaurant landing list gives true.
     */
    fun containsRestaurant(ids: List<Int>): Boolean {
        return ids.any {
            restaurantLandingRepository.getRestaurant(it) != null
        }
    }

    /**
     * An empty list gives false; the first id found in the shop landing list gives true.
     */
    fun containsShop(ids: List<Int>): Boolean {
        return ids.any {
            shopsLandingListRepository.getShop(it) != null
        }
    }

    fun setSearchVisible(shown: Boolean) {
        uiState.value = uiState.value.copy(shownKeyboardOnStart = shown)
    }

    /**
     * A null context writes nothing and returns null. Otherwise the state's query is stored under
     * the same key that writeSearchTermToPrefs uses.
     */
    fun saveSearchQuery(context: Context?) = context?.let {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        editor.putString(
            context.getString(R.string.pref_landing_delivery_street_address),
            uiState.value.searchQuery
        )
        editor.apply()
    }

    /**
     * Sets the query first, so the search that follows uses it by default. The filter is applied,
     * which also clears any error, before the search runs.
     */
    fun applyFilters(filterUIState: SearchFilter, query: String) {
        updateQueryState(query)
        setFilterState(filterUIState)
        searchWithQuery()
    }

    /**
     * A see-more tap on the results: the page reached and how many cards the section now shows.
     */
    private suspend fun AnalyticsTracker.trackSectionViewed(itemCount: Int) = track(
        SearchEvent2.TapSeeMore(
            vertical = vertical.key,
            searchTerm = uiState.value.searchQuery,
            page = pageIndex,
            itemCount = itemCount
        )
    )
}
