package app.fetch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

interface PageFetcher {
    /**
     * Get the stored response for this fetcher instance.
     * Use this to load error state from persistent storage.
     *
     * @return The stored error result, or null if no error is stored
     */
    suspend fun getStoredResponse(): Any? = null

    /**
     * Check whether the response is missing or unsuccessful.
     */
    suspend fun shouldRetry(response: Response<*>?): Boolean = !(response?.isSuccessful == true)

    /**
     * Build the error payload for a failed or missing response.
     * The returned object is emitted as Error(object).
     */
    suspend fun processResponse(response: Response<*>?): Any?

    /**
     * Perform the API call.
     * @return The response.
     */
    suspend fun fetchRemote(): Response<*>?

    /**
     * Read the cached result for the data returned by [loadCache].
     *
     * @return The cached result, or null to report an error through [processResponse].
     */
    suspend fun readCache(stale: Any?): Any? = null

    /**
     * @return Whether the data from [loadCache] can be used. Return false to fetch from remote.
     */
    suspend fun shouldStore(stale: Any?): Boolean = false

    /**
     * @return Previously stored data, or null if there is none
     */
    suspend fun loadCache(): Any? = null

    /** Handle the successful response before its body is emitted. */
    suspend fun onResponse(response: Response<*>?) {}

    /** Returns the response body, or null if there is none or reading it fails. */
    suspend fun extractBody(response: Response<*>?): Any? {
        return try {
            response?.body() ?: return null
        } catch (e: Exception) {
            null
        }
    }

    fun execute(): Flow<FetchState> = flow {
        val cached = loadCache()
        val storedResponse = getStoredResponse()
        // A stored error wins over cache and network, and the flow emits only that Error.
        if (storedResponse != null) return@flow emit(FetchState.Error(storedResponse))

        // With the default shouldStore, which returns false, every call goes to the remote.
        if (cached == null || !shouldStore(cached)) {
            emit(FetchState.Loading)

            val resp = fetchRemote()

            // A null or unsuccessful response ends the flow as Error, and nothing is fetched
            // again.
            if (shouldRetry(resp)) return@flow emit(FetchState.Error(processResponse(resp)))

            val body = extractBody(resp)
            // A successful response with no readable body is still reported as Error.
            if (body == null) return@flow emit(FetchState.Error(processResponse(resp)))

            // Runs only for a successful response with a body, before Fetched is emitted.
            onResponse(resp)
            emit(FetchState.Fetched(body, resp?.code()))
            return@flow
        }
        // No response exists on the cache path, so processResponse receives null.
        val result = readCache(cached) ?: return@flow emit(FetchState.Error(
            processResponse(null)))
        emit(FetchState.Fetched.Cached(result))
    }
}
