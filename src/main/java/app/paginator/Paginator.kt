package app.paginator

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO

/**
 * Loads a paged list one page at a time, keyed by [Key]. Each [start] requests the current key;
 * a fetched page is handed to [getNextKey] for the key of the following page and then to
 * [onSuccess] together with that key, an error goes to [onError] and leaves the key unchanged,
 * so the same page is requested again next time. A call made while a request is running is
 * ignored. [reset] goes back to [initialKey].
 */
class Paginator<Key, Item>(
    private val initialKey: Key,
    private val onLoadingChanged: (Boolean) -> Unit,
    private val onRequest: suspend (nextKey: Key) -> FetchState,
    private val getNextKey: suspend (Item) -> Key,
    private val onError: suspend (ErrorResponseDTO) -> Unit,
    private val onSuccess: suspend (items: Item?, newKey: Key) -> Unit
) {

    private var currentKey: Key = initialKey

    private var isMakingRequest = false

    suspend fun start() {
        if (isMakingRequest) return
        isMakingRequest = true
        onLoadingChanged(true)
        val result = onRequest(currentKey)
        isMakingRequest = false
        when (result) {
            is FetchState.Fetched -> {
                @Suppress("UNCHECKED_CAST")
                val items = result.result as Item
                currentKey = getNextKey(items)
                onSuccess(items, currentKey)
            }
            is FetchState.Error -> onError(result.error as ErrorResponseDTO)
            else -> Unit
        }
        onLoadingChanged(false)
    }

    fun reset() {
        currentKey = initialKey
    }
}
