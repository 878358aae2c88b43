package paging

import com.galvevo.domain.model.ErrorResponseDTO
import resource.Resource

/**
 * Loads the later pages of a list, one at a time. The caller fetches the first page itself; this
 * controller starts at [windowThreshold] and after each fetched page asks [getNextPage] for the
 * page that follows. A load asked for while one is running is ignored.
 *
 * [fetchPage] gives ResourceSuccess (or Success) with the page, or Failure with the error body.
 * Any other result, null included, is ignored and the same page is asked for again next time.
 */
class PagingController<T>(
    private val windowThreshold: Int,
    private val setRefreshing: (Boolean) -> Unit,
    private val fetchPage: suspend (Int) -> Resource<T>?,
    private val getNextPage: (T) -> Int,
    private val onPaginationError: (ErrorResponseDTO) -> Unit,
    private val onPageFetched: (T, Int) -> Unit,
) {
    private var nextPage = windowThreshold
    private var isLoading = false

    /** Starts again from [windowThreshold], for a new query. */
    fun reset() {
        nextPage = windowThreshold
        isLoading = false
    }

    suspend fun loadNextItems() {
        if (isLoading) return
        isLoading = true
        setRefreshing(true)
        try {
            when (val resource = fetchPage(nextPage)) {
                is Resource.ResourceSuccess -> onPage(resource.data)
                is Resource.Success -> onPage(resource.data)
                is Resource.Failure -> onPaginationError(resource.error)
                else -> Unit
            }
        } finally {
            isLoading = false
            setRefreshing(false)
        }
    }

    private fun onPage(page: T) {
        nextPage = getNextPage(page)
        onPageFetched(page, nextPage)
    }
}
