/*
 * Launches a query search in the caller's scope on the IO dispatcher and passes each state from
 * the repository's flow to the callback on the main thread, returning the Job.
 */
package app.search.usecase

import app.fetch.FetchState
import com.galvevo.domain.model.search.SearchRequestDTO
import com.galvevo.domain.repository.search.SearchApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchQueryLauncher(
    private val searchApi: SearchApiRepository,
) {

    fun launchSearchQuery(
        scope: CoroutineScope,
        query: String?,
        request: SearchRequestDTO,
        callback: (FetchState) -> Unit
    ) = scope.launch(Dispatchers.IO) {
        // Results are handed to the callback on the main thread
        searchApi.searchQuery(query, request).collect { results ->
            withContext(Dispatchers.Main) {
                // Plain collect delivers every state in order, and each one waits for the previous
                // callback to finish.
                callback(results)
            }
        }
    }
}
