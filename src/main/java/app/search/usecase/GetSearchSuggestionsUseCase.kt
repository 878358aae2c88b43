package app.search.usecase

import app.fetch.FetchState
import com.galvevo.domain.model.search.search_suggestions.SearchSuggestionsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.galvevo.domain.repository.search.SearchApiRepository

/**
 * Collects the repository's search-suggestion FetchState flow on the IO dispatcher. Each emitted
 * state is handed to the callback on the Main dispatcher. The returned Job, or cancelling the
 * given scope, stops collection, for example when a newer query replaces this one.
 */
class GetSearchSuggestionsUseCase(
    private val searchApiRepository: SearchApiRepository,
) {
    fun execute(
        scope: CoroutineScope,
        request: SearchSuggestionsRequest,
        callback: (FetchState) -> Unit,

    ): Job {
        return scope.launch(Dispatchers.IO) {
            // With collectLatest, a newer emission cancels any callback still in progress, so only
            // the latest state is guaranteed to reach completion.
            searchApiRepository.getSearchSuggestions(request).collectLatest { response ->
                withContext(Dispatchers.Main) {
                    callback(response)
                }
            }
        }
    }
}
