/*
 * States a fetch can report: loading, an error payload, completion, or a result with an optional
 * response code.
 */
package app.fetch

sealed class FetchState {
    data object Loading: FetchState()
    data class Error(val error: Any?): FetchState()
    data object Complete: FetchState()
    
    open class Fetched(open val result: Any, val responseCode: Int? = null): FetchState() {
        /**
         * Marks a result read from cache; its code is passed up as responseCode.
         */
        data class Cached(override val result: Any, private val cacheResponseCode: Int? = null): Fetched(result, cacheResponseCode)
    }
}
