package search3

import analytics.SearchAnalytics
import analytics.SearchAnalyticsEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model2.SearchCategory
import app.search.state.RestaurantAndShopSearchUIState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.domain.model.search.getRecommendedRestaurantsCount
import com.galvevo.domain.model.search.getRestaurantsOrShopsResultsCount
import com.galvevo.domain.model.search.hasSearchSuggestions
import com.galvevo.domain.model.search.search_suggestions.SearchSuggestionsResponse
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import result.Resource
import usecase.ISavedUserUseCase

class SearchViewModel2(
    private val savedUserUseCase: ISavedUserUseCase,
    private val restaurantLandingRepository: RestaurantLandingRepository,
    private val shopsLandingListRepository: ShopsLandingListRepository,
    private val searchRepository: SearchRepository,
    private val searchAnalytics: SearchAnalytics,
) : ViewModel() {

    private val _uiState =
        MutableStateFlow<RestaurantAndShopSearchUIState>(RestaurantAndShopSearchUIState())

    private val _addressLiveData = MutableLiveData<AddressDTO?>()
    val addressLiveData: LiveData<AddressDTO?> = _addressLiveData

    val uiState: StateFlow<RestaurantAndShopSearchUIState> = _uiState

    /**
     * This must be set before search or any tile or results tracking runs, or reading it throws.
     */
    lateinit var searchCategory: SearchCategory

    var searchSource: String = ""

    private var searchOrigin: String? = null

    private var groupIds: List<Int>? = null

    private val resultItems = mutableListOf<SearchResponseDTO.SearchTileResultItemDTO>()

    suspend fun trackEvent(event: SearchAnalyticsEvent) {
        searchAnalytics.track(event)
    }

    private suspend fun runTracking(block: suspend () -> Unit) {
        block()
    }

    private fun saveSearchQuery(query: String) {
    }

    fun trackSearchSuggestions(
        query: String?,
        category: SearchCategory?,
        searchResponse: SearchResponseDTO?,
        result: Resource<*>,
    ) {
        viewModelScope.launch {
            trackEvent(
                SearchAnalyticsEvent.SuggestionsShown(
                    query ?: "",
                    category?.key,
                    searchSource,
                    searchResponse?.getRestaurantsOrShopsResultsCount() ?: 0,
                    ((result as Resource.Success<*>).data as SearchSuggestionsResponse).suggestions?.size ?: 0
                )
            )
        }
    }

    fun prefetchLandingData(address: AddressDTO) {
        viewModelScope.launch {
            // Counts finished landing requests, both from the callbacks and from fetches that did not start
            var finishedRequests = 0
            // The two landing fetches run as sibling coroutines, so neither one waits for the
            // other.
            launch {
                val fetched = restaurantLandingRepository.fetchRestaurantData(address, true) { _, _ ->
                    finishedRequests++
                }
                if (!fetched) {
                    finishedRequests++
                }
            }
            launch {
                val fetched = shopsLandingListRepository.fetchShopData(address, true) { _, _ ->
                    finishedRequests++
                }
                if (!fetched) {
                    finishedRequests++
                }
            }
        }
    }

    fun search(query: String) {
        // The callback below always starts with resetResults, so every outcome starts from an
        // empty element list while the current filter state is kept.
        viewModelScope.launch {
            // With no saved user the search is sent with id 0. The address may be null if none has
            // been posted yet.
            val user = savedUserUseCase.execute()
            performRestaurantAndShopsSearch(
                user?.id ?: 0,
                addressLiveData.value,
                query,
                groupIds,
                searchCategory
            ) { response, error, textOnly ->
                resetResults()
                if (textOnly) {
                    setSearchText(query)
                } else if (response != null) {
                    val hasSuggestions = response.hasSearchSuggestions
                    val hasTitle = !response.title.isNullOrBlank()
                    // A titled response for a non-blank query with no suggestions goes straight to
                    // the results. Otherwise any items win, and a response with no items shows
                    // only the filters.
                    if (hasTitle && !query.isBlank() && !hasSuggestions) {
                        publishResults(response)
                    } else if (!response.items.isNullOrEmpty()) {
                        publishResultsWithSuggestions(response, hasSuggestions)
                    } else {
                        val uiState = _uiState.value.filterUIState
                        showTitleResults(uiState, response.title, hasSuggestions = hasSuggestions)
                    }
                } else if (error != null) {
                    // The error element is placed in the state first, and only then does
                    // handleError run.
                    showError(error)
                    handleError(error)
                } else {
                    publishResultsWithSuggestions(SearchResponseDTO(), false)
                }
            }
        }
    }

    fun onGroupTileClick(
        position: Int,
        response: SearchResponseDTO,
        sectionTitle: String,
        sectionType: String,
        item: SearchResponseDTO.SearchTileResultItemDTO,
        itemPosition: Int,
    ) {
        viewModelScope.launch {
            runTracking {
                trackEvent(
                    SearchAnalyticsEvent.GroupTileTapped(
                        position,
                        searchCategory.key,
                        response.mlGenerated,
                        sectionTitle,
                        sectionType,
                        response.view,
                        item.groupId ?: -1,
                        itemPosition,
                        resultItems.size
                    )
                )
            }
        }
    }

    fun onRestaurantTileClick(
        position: Int,
        response: SearchResponseDTO,
        sectionTitle: String,
        sectionType: String,
        item: SearchResponseDTO.SearchTileResultItemDTO,
    ) {
        viewModelScope.launch {
            runTracking {
                val query = _uiState.value.searchQuery
                saveSearchQuery(query)
                // A blank query reports the recommended-restaurant count. A non-blank query
                // reports the restaurant or shop result count and sends the category search label.
                val resultsCount = if (query.isNotBlank()) {
                    response.getRestaurantsOrShopsResultsCount()
                } else {
                    response.getRecommendedRestaurantsCount()
                }
                trackEvent(
                    SearchAnalyticsEvent.RestaurantTileTapped(
                        position,
                        searchCategory.key,
                        response.mlGenerated,
                        sectionTitle,
                        sectionType,
                        response.view,
                        query,
                        if (query.isNotBlank()) searchCategory.searchLabel else null,
                        item.name,
                        item.id ?: 0,
                        resultsCount
                    )
                )
            }
        }
    }

    fun onSectionClick(
        position: Int,
        response: SearchResponseDTO,
        sectionTitle: String,
        itemTitle: String,
        itemType: String,
    ) {
        viewModelScope.launch {
            trackEvent(
                SearchAnalyticsEvent.SectionTapped(
                    position,
                    searchCategory.key,
                    response.mlGenerated,
                    sectionTitle,
                    response.view,
                    itemTitle,
                    itemType,
                    searchCategory.label,
                    resultItems.size
                )
            )
        }
    }

    fun onCategoryTileClick(
        position: Int,
        response: SearchResponseDTO,
        sectionTitle: String,
        sectionType: String,
        item: SearchResponseDTO.SearchTileResultItemDTO,
    ) {
        viewModelScope.launch {
            trackEvent(
                SearchAnalyticsEvent.CategoryTileTapped(
                    position,
                    searchCategory.key,
                    response.mlGenerated,
                    sectionTitle,
                    sectionType,
                    response.view,
                    item.name,
                    item.count?.toInt() ?: 0,
                    resultItems.size
                )
            )
        }
    }

    fun setSearchPillTap(category: SearchCategory){
            viewModelScope
                .launch {
                runTracking {
                    trackEvent(SearchAnalyticsEvent.SearchPillTapped(category.key))
                }
        }
    }

    fun trackResultsViewed(resultsCount: Int) {
        viewModelScope.launch {
            runTracking {
                trackEvent(
                    SearchAnalyticsEvent.ResultsViewed(
                        searchCategory.key,
                        _uiState.value.searchQuery,
                        searchOrigin,
                        resultsCount
                    )
                )
            }
        }
    }

    private fun resetResults() {
        // Only the filter state survives the reset. The query and elements go back to their
        // defaults.
        val filterUIState =
            (_uiState.value as? RestaurantAndShopSearchUIState)?.filterUIState
        _uiState.value = RestaurantAndShopSearchUIState(
            filterUIState = filterUIState
        )
    }

    private fun performRestaurantAndShopsSearch(
        userID: Int,
        currentAddress: AddressDTO?,
        query: String,
        groupIds: List<Int>?,
        type: SearchCategory?,
        searchListener: (SearchResponseDTO?, ErrorResponseDTO?, textOnly: Boolean) -> Unit
    ) {
        searchRepository.search(userID, currentAddress, query, groupIds, type, searchListener)
    }

    private fun handleError(error: ErrorResponseDTO) {

    }

    private fun publishResults(
        results: SearchResponseDTO,
    ) {
        showResults(results)
    }

    private fun publishResultsWithSuggestions(
        item: SearchResponseDTO,
        hasSuggestions: Boolean,
    ) {
        showResults(item)
        // The replacement state keeps only the query and the filters, switched to text search. The
        // elements that showResults just added are not carried over.
        val currentState = _uiState.value as? RestaurantAndShopSearchUIState
        val showSuggestionsFab =
            item.items.isNullOrEmpty() && hasSuggestions && currentState?.searchQuery?.isNotEmpty() == true
        if (showSuggestionsFab) {
            _uiState.value = RestaurantAndShopSearchUIState(
                searchQuery = currentState!!.searchQuery,
                filterUIState = currentState.filterUIState?.copy(isSearchTextSearch = true)
            )
        }
    }

    private fun showTitleResults(
        filtersUIState: SearchFilterUIState?,
        title: String?,
        suggestions: SearchSuggestionsResponse? = null,
        hasSuggestions: Boolean,
    ) {
        val filterElement = filtersUIState?.let(SearchUIElement::SearchFilters)
        filterElement?.let { addElement(it) }
    }

    private fun showError(error: ErrorResponseDTO?) {
        // This keeps the non-result elements and adds one error. A null error uses the general
        // error message.
        val currentElements = getCurrentElements()
        val newElements = currentElements + listOf(
            SearchUIElement.SearchError(
                error = error?.getStatusCodeMessage() ?: tambolaString.generalErrorMessage
            )
        )
        _uiState.value = RestaurantAndShopSearchUIState(elements = newElements)
    }

    fun showResults(response: SearchResponseDTO?) {
        // Elements are added in this order: filters, then the tile group, then the grouped
        // suggestions. A null response adds only the filters.
        val filtersUIElement = _uiState.value.filterUIState?.let(SearchUIElement::SearchFilters)
        filtersUIElement?.let { addElement(it) }

        response?.let {
            // With no title from the response, the tile group falls back to the
            // recommended-restaurants title.
            val title = it.title ?: tambolaString.recommendedRestaurantsTitle
            addElement(element = SearchUIElement.TileGroup(title, tiles = it.items.orEmpty()))
        }
        response?.let {
            val groupedSuggestionsUIElement = SearchUIElement.GroupedSuggestionList()
            groupedSuggestionsUIElement.let { addElement(it) }
        }
    }

    fun getCurrentElements(): List<SearchUIElement> {
        // Result, suggestion and error elements are dropped and everything else is kept. This lets
        // a new result or error replace the old one instead of stacking up.
        return with(_uiState) {
            value.elements.filterNot { uiElement ->
                when (uiElement) {
                    is SearchUIElement.TileGroup,
                    is SearchUIElement.GroupedSuggestionList,
                    is SearchUIElement.SearchError,
                    -> true

                    else -> false
                }
            }
        }
    }

    private fun setSearchText(query: String) {
        with(_uiState) {
            var newElements = getCurrentElements()
            var currentState = (value as RestaurantAndShopSearchUIState).filterUIState
            // Existing filter state keeps its other fields and only gets the new text. Without
            // one, a fresh filter state is created from the query.
            currentState = currentState?.copy(searchText = query) ?: SearchFilterUIState(
                searchText = query
            )
            newElements = newElements + listOf(SearchUIElement.SearchFilters(currentState))
            value = RestaurantAndShopSearchUIState(elements = newElements)
        }
    }

    /**
     * Each call builds a new state holding only the element list. Any other field, such as
     * searchQuery or filterUIState, goes back to the constructor default.
     */
    fun addElement(element: SearchUIElement) {
        with(_uiState) {
            val newElements = value.elements.toMutableList()
            newElements.add(element)
            value = RestaurantAndShopSearchUIState(elements = newElements)
        }
    }
}
