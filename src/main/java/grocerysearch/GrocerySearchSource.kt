package grocerysearch

import app.fetch.FetchState
import com.galvevo.domain.model.search.grocery.GrocerySearchRequestDTO
import kotlinx.coroutines.flow.Flow

/**
 * Product search in a grocery store. Emits Loading, then Fetched with the search response or
 * Error; forceRefresh asks the server to skip its cached results.
 */
interface GrocerySearchSource {

    fun searchGroceries(forceRefresh: Boolean, request: GrocerySearchRequestDTO): Flow<FetchState>

    fun search(forceRefresh: Boolean, request: GrocerySearchRequestDTO): Flow<FetchState> =
        searchGroceries(forceRefresh, request)
}
