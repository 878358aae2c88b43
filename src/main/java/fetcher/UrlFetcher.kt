package fetcher

import app.network2.ApiClientFactory
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import request.FetchRequest

/**
 * Loads a layout endpoint by URL through the API's dynamic GET. The call runs on IO in the given
 * scope; the parsed body comes back, or null when the call fails or returns an error.
 */
object UrlFetcher {

    suspend fun fetch(scope: CoroutineScope, request: FetchRequest): JsonElement? =
        when (request) {
            is FetchRequest.UrlRequest -> scope.async(Dispatchers.IO) {
                runCatching {
                    val response = ApiClientFactory.apiInterface.getDynamic(request.url).execute()
                    if (response.isSuccessful) response.body() else null
                }.getOrNull()
            }.await()
        }
}
