package search3

import tracking.AnalyticsTracker
import analytics11.RetailStoreEvent
import analytics5.CartAnalyticsTracker
import app.analytics9.LandingSource
import app.fetch.FetchState
import app.paging.PagingController
import app.search.state.ItemSearchErrorState
import app.search.state.ItemSearchUIState
import app.search.usecase.SearchItemFetcher
import app.search.usecase.SearchItemLauncher
import app.search2.toSearchItem
import app.search3.SearchEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.search.item.ItemSearchResponseDTO
import com.galvevo.domain.model.search.item.SearchItemRequestDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import app.model2.SearchCategory
import debounce.SharedState
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for managing search-related business logic and state.
 *
 * This ViewModel integrates two separate concerns:
 * 1. **Item Search**: Fetching filtered search results in response to user queries.
 * 2. **Landing List Aggregation**: Reading the restaurant and shop landing lists
 *    from their repositories.
 *
 * It exposes a single [stateFlow] that provides the entire [ItemSearchUIState].
 *
 * @property pageItemSearchUseCase Responsible for fetching paginated item search results.
 * @property itemSearchUseCase Responsible for executing item search requests with query support.
 */
class SearchViewModel(
    private val pageItemSearchUseCase: SearchItemFetcher,
    private val itemSearchUseCase: SearchItemLauncher,
) : ViewModel() {

    private var searchInProgress: Boolean = false
    private var searchGeneration: Int = 0
    private val eventProcessor = CartAnalyticsTracker()
    private val itemSearchHandler = AnalyticsTracker(MrDApp.getInstance().firebaseAnalytics)

    private val uiState: MutableStateFlow<ItemSearchUIState> =
        MutableStateFlow(ItemSearchUIState())
    val stateFlow: StateFlow<ItemSearchUIState> = uiState.asStateFlow()

    // Region: State tracking for available landing items
    private val restaurantLandingRepository = RestaurantLandingRepository.instance
    private val shopsLandingListRepository = ShopsLandingListRepository.instance

    // Region: Precomputed values & caches
    private val shopIds: List<Int> = shopsLandingListRepository.getShopIds()
    private val restaurantIds: List<Int> = restaurantLandingRepository.getRestaurantIds()
    private var verticalName: String = ""
    // Region: Pagination handling
    private val pagingController = PagingController<ItemSearchResponseDTO>(
        windowThreshold = 2,
        setRefreshing = ::setRefreshing,
        fetchPage = { index ->
            setPage(index)
            val request = SearchItemRequestDTO(
                page = index,
                query = uiState.value.searchQuery,
                ids = selectedIds(),
                verticals = uiState.value.vertical.tags
            )
            pageItemSearchUseCase.searchItems(request)
        },
        getNextPage = { _ -> uiState.value.page + 1 },
        onPaginationError = { error ->
            uiState.value = uiState.value.copy(itemSearchPageErrorResponse = error)
        },
        onPageFetched = { itemSearchList, _ ->
            val items = itemSearchList.results
                ?.map { dto -> dto.toSearchItem(uiState.value.listForVertical) }
                .orEmpty()

            val combinedList = uiState.value.itemSearchList + items

            uiState.value = uiState.value.copy(
                itemSearchList = combinedList,
                endOfPageReached = items.isEmpty()
            )
            dispatchEvent(uiState.value.searchQuery, items.size, uiState.value.page)
        }
    )

    /**
     * Kotlin runs this after the property initializers above it. The repositories and uiState must
     * stay declared before this block for populateLandingLists to use them.
     */
    init {
        // Fill the restaurant and shop lists from the landing repositories
        populateLandingLists()
    }

    /**
     * Clears the current search results and resets the error state.
     */
    private fun clearResults() {
        searchGeneration++
        uiState.value = uiState.value.copy(
            isLoading = false,
            itemSearchList = emptyList(),
            itemSearchErrorUIState = ItemSearchErrorState.NoneState
        )
    }

    /**
     * Centralized function to set the loading state in the UI.
     * Starts loading with an empty result list, or ends loading when [reset] is true.
     *
     * @param reset True to stop loading, false to start it.
     */
    private fun updateLoadingState(reset: Boolean = false) {
        val current = uiState.value

        // The state is written only when isLoading actually flips. Repeated Loading emissions
        // therefore do not clear the list or error again.
        if (!reset) {
            if (!current.isLoading) {
                uiState.value = current.copy(
                    isLoading = true,
                    itemSearchList = emptyList(),
                    itemSearchErrorUIState = ItemSearchErrorState.NoneState
                )
            }
        } else {
            // Ending the load also empties the list and error.
            if (current.isLoading) {
                uiState.value = current.copy(
                    isLoading = false,
                    itemSearchList = emptyList(),
                    itemSearchErrorUIState = ItemSearchErrorState.NoneState
                )
            }
        }
    }

    /**
     * Centralized function to safely update the current page index.
     *
     * Optionally resets the paging controller if [reset] is true.
     *
     * @param page New page index to update.
     * @param reset If true, resets the paging controller before updating the page.
     */
    private fun setPage(page: Int, reset: Boolean = false) {
        if (reset) {
            pagingController.reset()
        }
        val current = uiState.value
        // Skips the state write when the page is unchanged. The reset above has already happened
        // by this point.
        if (current.page == page) return

        uiState.value = current.copy(page = page)
    }

    /**
     * Centralized function to update the current search query in UI state.
     * Prevents unnecessary updates if the query is unchanged.
     *
     * @param query The new search query to apply.
     */
    private fun updateQuery(query: String?) {
        // Passing a null query is allowed. When the query equals the current one, no new state is
        // emitted.
        val current = uiState.value
        if (query == current.searchQuery) return
        uiState.value = current.copy(searchQuery = query.orEmpty())
    }

    /**
     * Executes a search operation against the item search use case.
     *
     * Uses the provided [searchQuery] string and the retailer IDs of the current vertical.
     * Emits loading states and error handling during search, updating the UI state accordingly.
     *
     * @param searchQuery The search query, by default the one in the UI state.
     */
    fun triggerSearch(searchQuery: String? = uiState.value.searchQuery) {
        // A new search always requests page 1. Later pages go through pagingController.
        val request = SearchItemRequestDTO(
            page = 1,
            query = searchQuery,
            ids = selectedIds(),
            verticals = uiState.value.vertical.tags
        )
        val generation = searchGeneration
        itemSearchUseCase.launchSearchItem(
            viewModelScope,
            request
        ) { result ->
            if (generation == searchGeneration) {
                handleSearchResult(query = searchQuery, resource = result)
            }
        }
    }

    /**
     * Handles the result from the item search use case.
     *
     * Applies state updates based on the [FetchState] variant that was emitted —
     * whether search results were successfully fetched, failed, or loading.
     *
     * @param resource The resource representing the current search state.
     */
    private fun handleSearchResult(
        query: String?,
        resource: FetchState
    ) {
        when (resource) {
            is FetchState.Loading -> {
                // Mark loading state and ensure we start fresh on page 1.
                updateLoadingState()
                // Resets the paging controller for the new query even when the page is already 1.
                // setPage still resets before its early return, so a stale next-page position from
                // the previous query is dropped.
                setPage(1, true)
            }

            is FetchState.Error -> {
                // The nested error may be null. The title and message then fall back to fixed
                // text.
                val errorResponse = (resource.error as ErrorResponseDTO).error
                // Only the error state and the loading flag change here. The results list keeps
                // whatever the Loading branch left, which is empty.
                uiState.value = uiState.value.copy(
                    isLoading = false,
                    itemSearchErrorUIState = ItemSearchErrorState.ErrorState(
                        title = errorResponse?.title ?: "Oops",
                        message = errorResponse?.friendlyMessage ?: "Oops, something went wrong"
                    )
                )
            }

            is FetchState.Fetched -> {
                val dtoList = (resource.result as ItemSearchResponseDTO).results
                // A null results list and an empty one are both treated as "no results". The list
                // shown stays empty because the Loading branch cleared it.
                if (dtoList.isNullOrEmpty()) {
                    // Update search state with "no results found" error.
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        itemSearchErrorUIState = ItemSearchErrorState.NoSearchTermState,
                        totalPages = (resource.result as ItemSearchResponseDTO).totalPages
                    )
                    // A null results list is reported as a count of 0.
                    dispatchPagingEvent(dtoList?.size ?: 0, query)
                } else {
                    // Map DTOs to domain search models.

                    val itemSearchList = dtoList.map { dto ->
                        dto.toSearchItem(
                            uiState.value.listForVertical
                        )
                    }
                    // Update the UI state with mapped search results and the total page count.
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        itemSearchList = itemSearchList,
                        totalPages = (resource.result as ItemSearchResponseDTO).totalPages
                    )
                    dispatchPagingEvent(dtoList.size, query)
                }
            }
            is FetchState.Complete -> Unit
        }
    }

    /**
     * Returns appropriate ID list (shops or restaurants) depending on UI state vertical.
     * Safely avoids repetitive `when` checks across multiple function calls.
     */
    private fun selectedIds(): List<Int> {
        // Every vertical other than RESTAURANT searches the shop IDs.
        return if (uiState.value.vertical == SearchCategory.RESTAURANT) restaurantIds else shopIds
    }

    /**
     * Stores the query and searches for it, or clears the results when it is blank.
     *
     * @param searchQuery The raw search input string entered by the user.
     */
    fun onSearchQueryChanged(searchQuery: String = "") {
        // Must run before triggerSearch, whose default argument reads the query from state.
        updateQuery(searchQuery)
        // A whitespace-only query counts as blank. It clears the results instead of searching.
        if (searchQuery.isNotBlank()) {
            triggerSearch()
        } else {
            clearResults()
        }
    }

    /**
     * Reads the restaurant and shop landing lists from their repositories and stores them in the state.
     */
    private fun populateLandingLists() {
        val currentState = uiState.value
        val restaurants =
            restaurantLandingRepository.getRestaurants().map { restaurantsLandingEntity -> restaurantsLandingEntity.restaurant }
        // Shop entries expose their data through the same restaurant property used for restaurant
        // entries.
        val shops =
            shopsLandingListRepository.getShops().map { shopsLandingEntity -> shopsLandingEntity.restaurant }
        uiState.value = currentState.copy(
            restaurants = restaurants,
            shops = shops
        )
    }

    /**
     * Updates loading state for next page fetch.
     */
    private fun setRefreshing(refreshing: Boolean) {
        val current = uiState.value
        // This is separate from isLoading, so a next-page spinner neither clears the list nor
        // shows the full-screen loading state.
        uiState.value = current.copy(isPageLoading = refreshing)
    }

    /**
     * Logs the pagination SearchEvent for the current vertical with the result count and current page.
     */
    private fun dispatchEvent(searchTerm: String?, itemCount: Int, currentPage: Int) {
        val vertical = uiState.value.vertical
        // Pagination events are logged only for RESTAURANT and SHOPS. Other verticals log nothing.
        when (vertical) {
            SearchCategory.RESTAURANT -> {
                viewModelScope.launch {
                    handleSearchEvent(
                        SearchEvent.RestaurantPagination(
                            vertical = vertical.key,
                            searchTerm = searchTerm,
                            itemCount = itemCount,
                            page = currentPage
                        )
                    )
                }
            }

            SearchCategory.SHOPS -> {
                viewModelScope.launch {
                    handleSearchEvent(
                        SearchEvent.ShopPagination(
                            vertical = vertical.key,
                            searchTerm = searchTerm,
                            itemCount = itemCount,
                            page = currentPage
                        )
                    )
                }
            }

            else -> {
                // do nothing...
            }
        }
    }

    /**
     * Dispatch SearchEvents with search query and vertical context.
     *
     * @param itemCount Number of search results.
     * @param searchTerm Query string used in the search.
     */
    private fun dispatchPagingEvent(itemCount: Int, searchTerm: String?) {
        val vertical = uiState.value.vertical
        // First-page results are logged here with the destination but no page number. Later pages
        // go through dispatchEvent, which carries the page.
        when (vertical) {
            SearchCategory.RESTAURANT -> {
                viewModelScope.launch {
                    handleSearchEvent(
                        SearchEvent.ViewDishSearchResults(
                            source = verticalName,
                            vertical = vertical.key,
                            searchTerm = searchTerm.orEmpty(),
                            itemCount = itemCount
                        )
                    )
                }
            }

            SearchCategory.SHOPS -> {
                viewModelScope.launch {
                    handleSearchEvent(
                        SearchEvent.ViewItemSearchResults(
                            source = verticalName,
                            vertical = vertical.key,
                            searchTerm = searchTerm,
                            itemCount = itemCount
                        )
                    )
                }
            }

            else -> {
                // do nothing...
            }
        }
    }

    /**
     * Triggers a new search and sets the vertical context.
     *
     * @param searchQuery The raw input to search for.
     * @param vertical The vertical to search in.
     */
    fun search(searchQuery: String, vertical: SearchCategory) {
        // Set first so the first-page result events carry this vertical's resultKey as their
        // destination.
        verticalName = vertical.getResultKey()
        // The vertical is stored before the search runs. selectedIds() and the request tags both
        // read it from state, so setting it later would search the previous vertical.
        uiState.value = uiState.value.copy(searchQuery = searchQuery, vertical = vertical)
        // The query is already in state at this point, so updateQuery returns early. The search
        // itself still runs because triggerSearch reads the query from state.
        onSearchQueryChanged(searchQuery)
    }


    /**
     * This is a plain field, not part of uiState, so collectors of stateFlow do not observe
     * changes to it.
     */
    fun setSearchInProgress(inProgress: Boolean) {
        this.searchInProgress = inProgress
    }

    fun isSearchInProgress(): Boolean {
        return searchInProgress
    }

    /**
     * Hands the offers over to the shared state.
     */
    fun trackOffers(offers: List<Any>) {
        SharedState.items = offers
    }

    /**
     * Centralized function to update scroll positions in the UI state.
     *
     *
     * @param index The index of the first visible item in the list.
     * @param offset The scroll offset of the first visible item.
     */
    fun updateScrollPosition(
        index: Int,
        offset: Int
    ) {
        // The index and offset are written in one copy, so collectors never see one updated
        // without the other.
        uiState.value = uiState.value.copy(
            initialFirstVisibleItemIndex = index,
            firstVisibleItemScrollOffset = offset
        )
    }

    /**
     * Sends the item search event for the given page to both analytics trackers.
     * Uses `async` to fire both in parallel from the viewModelScope.
     *
     * @param page The current page number to log in analytics.
     */
    fun fetchPageAndTrack(page: Int) {
        viewModelScope.launch {
            // Both events are started together, and awaitAll suspends until both finish. Each
            // async reads the query from stateFlow at the moment it runs.
            listOf(
                viewModelScope.async { sendEvent(RetailStoreEvent.GlobalItemSearch(page, stateFlow.value.searchQuery)) },
                viewModelScope.async { handleUiEvent(LandingSource.GlobalItemSearch(page, stateFlow.value.searchQuery)) }
            ).awaitAll()
        }
    }

    /**
     * Triggers analytics events when users interact with a search result item.
     *
     * Currently supports logging clicks on:
     * - **Restaurant** search results via [SearchEvent.SelectRestaurantFromModalEvent]
     * - **Shop** search results via [SearchEvent.SelectShopFromModalEvent]
     *
     * @param vertical The vertical of the search result (e.g. [SearchCategory.RESTAURANT] or [SearchCategory.SHOPS]).
     * @param itemIndex The index of the clicked item in the displayed search results.
     * @param itemId The unique identifier of the clicked restaurant or shop.
     * @param restaurantOrShopName The display name of the clicked restaurant or shop.
     * @param resultCount The total number of search results returned to the user.
     */
    fun trackItemClick(
        vertical: SearchCategory,
        itemIndex: Int,
        itemId: Int,
        restaurantOrShopName: String,
        resultCount: Int
    ) {
        // Item clicks are logged only for RESTAURANT and SHOPS.
        when (vertical) {
            SearchCategory.RESTAURANT -> {
                viewModelScope.launch {
                    handleSearchEvent(
                        SearchEvent.SelectRestaurantFromModal(
                            vertical = vertical.key,
                            searchTerm = uiState.value.searchQuery,
                            restaurantName = restaurantOrShopName,
                            restaurantId = itemId,
                            index = itemIndex,
                            totalRestaurantCount = resultCount
                        )
                    )
                }
            }

            SearchCategory.SHOPS -> {
                viewModelScope.launch {
                    handleSearchEvent(
                        SearchEvent.SelectShopFromModal(
                            vertical = vertical.key,
                            searchTerm = uiState.value.searchQuery,
                            shopName = restaurantOrShopName,
                            shopId = itemId,
                            index = itemIndex,
                            totalShopCount = resultCount
                        )
                    )
                }
            }

            else -> {
                // not supported currently...
            }
        }
    }

    /**
     * Passes the event to the event processor.
     */
    fun handleUiEvent(event: LandingSource) {
        eventProcessor.sendBrazeEvent(event)
    }

    /**
     * Passes the event to the event processor and suspends until it is handled.
     */
    suspend fun sendEvent(event: RetailStoreEvent) {
        eventProcessor.trackSuspendingEvent(event)
    }

    /**
     * Suspends for as long as itemSearchHandler.logEvent does. Callers here launch it in
     * viewModelScope.
     */
    suspend fun handleSearchEvent(event: SearchEvent) {
        itemSearchHandler.logEvent(event)
    }

    /**
     * Loads the next available page through the paging controller.
     */
    fun loadNextPage() {
        // Launched in viewModelScope, so a page load in progress is cancelled when the view model
        // is cleared.
        viewModelScope.launch {
            pagingController.loadNextPage()
        }
    }
}
