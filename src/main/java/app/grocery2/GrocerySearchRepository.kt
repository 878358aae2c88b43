/*
 * Wraps one grocery search call in a cold Flow that emits Loading, then Fetched with the response
 * body or Error built from the response, turning any thrown exception into a generic Error.
 */
package app.grocery2

import app.api.ApiProvider
import app.fetch.FetchState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import grocerysearch.GrocerySearchSource
import com.galvevo.domain.api.grocery_search.GrocerySearchApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.search.grocery.GrocerySearchRequestDTO

class GrocerySearchRepository (
    private val apiProvider: ApiProvider
) : GrocerySearchSource {
    override fun searchGroceries(forceRefresh: Boolean, request: GrocerySearchRequestDTO): Flow<FetchState> = flow {
        emit(FetchState.Loading)
        val grocerySearchApi = apiProvider.get(GrocerySearchApiInterface::class.java)
        val response = grocerySearchApi.search(request, forceRefresh)
        // A successful status with a null body counts as an error, so Fetched never carries null.
        if (response.isSuccessful && response.body() != null) {
            response.body()?.let { emit(FetchState.Fetched(it)) }
        } else {
            emit(FetchState.Error(ErrorResponseDTO(response, "Error searching groceries")))
        }
    }.catch {
        // The caught throwable is dropped; only the fixed message reaches the Error state.
        emit(FetchState.Error(ErrorResponseDTO(Throwable("Error searching groceries"))))
    }

}
