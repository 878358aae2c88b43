package app.paging

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO

/**
 * Loads the later pages of a list, one at a time. The caller fetches the first page itself; this
 * controller starts at [windowThreshold] and after each fetched page asks [getNextPage] for the
 * page that follows. A load asked for while one is running is ignored.
 *
 * [fetchPage] returns the FetchState of one page: Fetched carries the page (cast to T), Error its
 * error body (an error that is not an ErrorResponseDTO is reported as one with an empty code).
 * Any other state is ignored and the same page is asked for again next time.
 */
class PagingController<T>(
    private val windowThreshold: Int,
    private val setRefreshing: (Boolean) -> Unit,
    private val fetchPage: suspend (Int) -> FetchState,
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

    suspend fun loadNextPage() {
        if (isLoading) return
        isLoading = true
        setRefreshing(true)
        try {
            when (val state = fetchPage(nextPage)) {
                is FetchState.Fetched -> {
                    @Suppress("UNCHECKED_CAST")
                    val page = state.result as T
                    nextPage = getNextPage(page)
                    onPageFetched(page, nextPage)
                }
                is FetchState.Error ->
                    onPaginationError(state.error as? ErrorResponseDTO ?: ErrorResponseDTO(""))
                else -> Unit
            }
        } finally {
            isLoading = false
            setRefreshing(false)
        }
    }
}
