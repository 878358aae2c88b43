/*
 * Routes each Resource emitted for one shops request into the repository, and passes the landing
 * list or the error to onResult on the main dispatcher. Emissions are dropped once the
 * repository's last update timestamp no longer matches the one captured when the request started.
 */
package com.galvevo.food.core.repositories

import com.google.gson.JsonElement
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import resource.Resource
import retrofit2.Call

internal class ShopDataCollector(
    private val timestamp: Long?,
    private val repository: ShopsLandingListRepository,
    private val call: Call<JsonElement>,
    private val onResult: (data: LandingListDTO?, error: ErrorResponseDTO?) -> Unit
) : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        // A mismatch means a newer fetch has started, so this request's results are discarded.
        if (timestamp != repository.getLastUpdateTimestamp()) {
            return
        }
        val requestUrl = call.request().url.toString()
        when (value.status) {
            // Cached and fresh data are handled the same way. Dynamic content is invalidated and
            // the current landing list value is delivered.
            Resource.Status.CACHED,
            Resource.Status.SUCCESS -> {
                repository.onLandingListShopDataResult(
                    url = requestUrl,
                    resource = value,
                    timestamp = timestamp,
                    invalidateDynamic = true
                )
                CoroutineScope(Dispatchers.Main).launch {
                    onResult(repository.getLandingList().value, null)
                }
                repository.updateLoading(requestUrl, false)
            }

            Resource.Status.ERROR -> {
                // A cancelled call reports no error, and its loading state is left unchanged.
                if (call.isCanceled) {
                    return
                }
                val error = repository.onLandingListError(requestUrl, value)
                CoroutineScope(Dispatchers.Main).launch {
                    onResult(null, error)
                }
                repository.updateLoading(requestUrl, false)
                // finaliseShopDataCall is reached only on the error path.
                repository.finaliseShopDataCall(timestamp)
            }

            Resource.Status.LOADING -> {
                repository.updateLoading(requestUrl, true)
            }
        }
    }
}
