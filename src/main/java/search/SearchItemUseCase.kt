package search

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.search.item.SearchItemRequestDTO
import com.galvevo.domain.model.search.item.SearchItemResponseDTO
import com.galvevo.domain.repository.search.SearchApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource

/**
 * The first page of an item search. The callback gets Loading first, then ResourceSuccess with
 * the response or Failure with the error body, on the caller's scope.
 */
class SearchItemUseCase(
    private val searchApiRepository: SearchApiRepository
) {
    fun execute(
        scope: CoroutineScope,
        params: SearchItemRequestDTO,
        callback: (Resource<SearchItemResponseDTO>) -> Unit
    ): Job = scope.launch {
        callback(Resource.Loading)
        val state = withContext(Dispatchers.IO) { searchApiRepository.searchItem(params) }
        state.toItemResource()?.let(callback)
    }
}

/**
 * Fetched gives ResourceSuccess, Error gives Failure (an error body with an empty code when the
 * error is not one); other states give null.
 */
internal fun FetchState.toItemResource(): Resource<SearchItemResponseDTO>? = when (this) {
    is FetchState.Fetched -> Resource.ResourceSuccess(result as SearchItemResponseDTO)
    is FetchState.Error -> Resource.Failure(error as? ErrorResponseDTO ?: ErrorResponseDTO(""))
    else -> null
}
