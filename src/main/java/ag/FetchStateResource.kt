package ag

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import resource.Resource

/**
 * Maps a fetcher's state onto the Resource the benefits screen reads: Fetched becomes
 * ResourceSuccess with the result, Error becomes Failure, and Loading stays Loading. Complete
 * carries nothing and is dropped (null).
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> FetchState.toResource(): Resource<T>? = when (this) {
    is FetchState.Fetched -> Resource.ResourceSuccess(result as T)
    is FetchState.Error -> Resource.Failure(error as ErrorResponseDTO)
    FetchState.Loading -> Resource.Loading
    FetchState.Complete -> null
}
