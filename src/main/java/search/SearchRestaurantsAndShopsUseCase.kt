/*
 * Collects the repository's search state flow off the main thread and hands each fetched response
 * to the callback on Main.
 */
package search

import app.fetch.FetchState
import com.galvevo.domain.model.search.SearchRequestDTO
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.domain.repository.search.SearchApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Searches restaurants and shops. Only fetched responses reach the callback, on Main; loading
 * and error states are dropped.
 */
class SearchRestaurantsAndShopsUseCase(
    private val searchApiRepository: SearchApiRepository
) {
    /**
     * Cancelling the returned Job stops the collection, so no further responses reach the
     * callback.
     */
    fun execute(
        scope: CoroutineScope,
        vertical: String?,
        request: SearchRequestDTO,
        callback: (SearchResponseDTO) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        // collectLatest cancels a pending Main delivery when a newer state arrives, so a stale
        // response can be dropped in favour of the latest one.
        searchApiRepository.searchRestaurants(vertical, request).collectLatest { state ->
            if (state is FetchState.Fetched) {
                withContext(Dispatchers.Main) {
                    callback(state.result as SearchResponseDTO)
                }
            }
        }
    }
}
