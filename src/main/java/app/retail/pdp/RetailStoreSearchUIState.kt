/*
 * Holds the immutable UI state for searching one retail store: store identity, query, raw
 * response, paging counters and a sealed SearchState and PagingState pair. shouldLoadNextPage
 * combines the search state with page, totalPages and endOfPageReached to decide whether reaching
 * a given item should fetch more. As a data class it is updated by copy.
 */
package app.retail.pdp

import app.search2.ItemSearchDto
import app.swimlane.CartContainer
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO

data class RetailStoreSearchUIState(
    val storeId: Int = -1,
    val store: RestaurantDTO? = null,
    val searchState: SearchState = SearchState.SearchDefault,
    val pagingState: PagingState = PagingState.PagingNone,
    val searchQuery: String = "",
    val searchResults: SearchResponseDTO? = null,
    val endOfPageReached: Boolean = false,
    val page: Int = 1,
    val totalPages: Int = 0,
    val stores: List<RestaurantDTO?> = listOf(),
    val itemWithCartError: List<Int> = listOf()
) {

    // true when the current page is the last page
    private fun isLastPage(): Boolean{
        // With the defaults (page 1, totalPages 0) this is false, so paging is then stopped only
        // by endOfPageReached or a non-results state.
        return page == totalPages
    }

    /**
     * Takes the index of the item being shown; with 20 results, index 19 passes since 19 >= 19,
     * then needs a non-final page and endOfPageReached false. An empty list gives size - 1 = -1,
     * so any index passes.
     */
    fun shouldLoadNextPage(currentItem: Int): Boolean =
            when (searchState) {
                is SearchState.SearchResults -> {
                    (currentItem >= searchState.searchItemsList.size - 1)
                            && !isLastPage() && !endOfPageReached
                }
                is SearchState.SearchNoResults -> false
                is SearchState.SearchNetworkError -> false
                is SearchState.SearchLoading -> false
                else -> false
            }



    /**
     * SearchResults keeps the data-class toString; the others print short labels.
     */
    sealed class SearchState {
        data object SearchDefault : SearchState() {
            override fun toString() = "Default"
        }

        data object SearchLoading : SearchState() {
            override fun toString() = "Loading"
        }

        data class SearchResults(
            val searchItemsList: List<ItemSearchDto>,
            val cart: CartContainer?
        ) : SearchState()

        data class SearchNoResults(val title: String?) : SearchState() {
            override fun toString() = "NoResults(title=$title)"
        }

        data class SearchNetworkError(val title: String?, val message: String?) : SearchState() {
            override fun toString() = "NetworkError(title=$title, message=$message)"
        }
    }

    /**
     * Kept apart from searchState, so a page load or page error leaves the held results unchanged.
     */
    sealed class PagingState {
        data object PagingNone : PagingState() {
            override fun toString() = "None"
        }

        data object PagingLoading : PagingState() {
            override fun toString() = "Loading"
        }

        data class  PagingError(val error: ErrorResponseDTO) : PagingState() {
            override fun toString() = "Error(error=$error)"
        }
    }

    /**
     * Prints the storeId field under the label storeID.
     */
    override fun toString(): String {
        return "RetailStoreSearchUIState(storeID=$storeId," +
                " store=$store," +
                " searchState=$searchState," +
                " pagingState=$pagingState," +
                " searchQuery=$searchQuery," +
                " searchResults=$searchResults," +
                " endOfPageReached=$endOfPageReached," +
                " page=$page," +
                " totalPages=$totalPages," +
                " stores=$stores," +
                " itemWithCartError=$itemWithCartError)"
    }


}
