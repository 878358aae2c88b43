/*
 * Keeps search result state for a chosen category and reports store selections to analytics.
 * search replaces the state with the term, the category and the shared items narrowed by item
 * name. loadItemDetails then reports the chosen store, with that term, to two tracking calls at
 * once.
 */
package search3

import analytics11.RetailStoreEvent
import analytics5.CartAnalyticsTracker
import app.analytics9.LandingSource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.search.state.SearchItemOffersUIState
import app.search2.ItemSearchOffer
import app.search2.withItemName
import app.model2.SearchCategory
import debounce.SharedState
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SearchResultsViewModel : ViewModel() {

    private val eventProcessor = CartAnalyticsTracker()


    //Retaining UI state
    private val mutableState = MutableStateFlow(SearchItemOffersUIState())
    val state = mutableState.asStateFlow()


    // Function to handle search term changes
    fun search(itemName: String, searchTerm: String, vertical: SearchCategory) =
        viewModelScope.launch {
            // Each call swaps in a fresh copy, so collectors of state see one update that holds
            // the term, the category and the items together.
            mutableState.value = mutableState.value.copy(
                searchTerm = searchTerm,
                vertical = vertical,
                items = (SharedState.items as List<ItemSearchOffer>).withItemName(itemName)
            )
        }

    fun handleEvent(event: LandingSource) {
        eventProcessor.sendBrazeEvent(event)
    }

    suspend fun handleAction(event: RetailStoreEvent) {
        eventProcessor.trackSuspendingEvent(event)
    }

    fun loadItemDetails(storeId: Int) {
        viewModelScope.launch {
            // Combine both async operations
            val results = listOf(
                viewModelScope.async { handleAction(RetailStoreEvent.GlobalItemSearch(storeId, state.value.searchTerm)) },
                viewModelScope.async { handleEvent(LandingSource.GlobalItemSearch(storeId, state.value.searchTerm)) }
            )
            // Wait for both to complete before proceeding
            results.awaitAll()
        }
    }


}
