/*
 * Collects the loading, success, cached and error states of one landing layout request and sends
 * each into the repository, keyed by the request URL. When a timestamp is given, any emission
 * whose timestamp no longer equals the repository's last update timestamp is dropped. Success and
 * cached results are stored first, then onComplete runs on the main thread. Errors from a
 * cancelled call are ignored. The loading flag is changed only when silentLoad is not true.
 */
package com.galvevo.food.core.repositories

import app.cache2.V3CacheEntry
import com.google.gson.JsonElement
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import resource.Resource
import retrofit2.Call

internal class RestaurantLandingRepositoryFetchOneLayoutCollector(
    private val timestamp: Long?,
    private val repository: RestaurantLandingRepository,
    private val call: Call<JsonElement>,
    private val layout: LandingListDTO.LayoutDTO,
    private val silentLoad: Boolean?,
    private val onComplete: (ErrorResponseDTO?, V3CacheEntry?) -> Unit
) : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        // Results of a superseded request are ignored
        if (timestamp != null && (repository.getLastUpdateTimestamp() == null || timestamp != repository.getLastUpdateTimestamp()))
            return
        when (value.status) {
            Resource.Status.SUCCESS,
            Resource.Status.CACHED -> {
                repository.onLayoutResult(call.request().url.toString(), layout, value)
                withContext(Dispatchers.Main) {
                    // The safe cast gives null when data is not a V3CacheEntry, so onComplete can
                    // receive (null, null) on success.
                    onComplete(null, value.data as? V3CacheEntry)
                }
                // A null silentLoad counts as not silent. withContext waits for onComplete to
                // return, so the flag is cleared after the callback.
                if (silentLoad != true)
                    repository.updateLoading(call.request().url.toString(), false)
            }
            Resource.Status.ERROR -> {
                // A cancelled call stores no error, skips onComplete and leaves the loading flag
                // as it is.
                if (this@RestaurantLandingRepositoryFetchOneLayoutCollector.call.isCanceled())
                    return
                val errorResponse = repository.onLandingListLayoutError(call.request().url.toString(), value)
                repository.setError(call.request().url.toString(), layout, errorResponse)
                withContext(Dispatchers.Main) {
                    onComplete(errorResponse, null)
                }
                if (silentLoad != true)
                    repository.updateLoading(call.request().url.toString(), false)
            }
            Resource.Status.LOADING -> {
                if (silentLoad != true)
                    repository.updateLoading(call.request().url.toString(), true)
            }
        }
    }
}
