/*
 * Handles the resource states of one layout fetch and passes them on to the repository. An
 * emission is used only when timestamp is null or still equals the repository's last update
 * timestamp, so results from a fetch that a newer one has replaced are dropped. Success and cached
 * data are stored through onLayoutResult and then given to onComplete on the main thread. Errors
 * from a call that was not cancelled are recorded and reported. The loading flag, keyed by request
 * URL, is updated unless silentLoad is true.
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

internal class FetchOneLayoutCollector<T>(
    private val timestamp: Long?,
    private val repository: ShopsLandingListRepository,
    private val call: Call<JsonElement>,
    private val layout: LandingListDTO.LayoutDTO,
    private val silentLoad: Boolean?,
    private val onComplete: (V3CacheEntry?, ErrorResponseDTO?) -> Unit
) : FlowCollector<Resource<*>> {

    override suspend fun emit(it: Resource<*>) {
        // For example, timestamp 5 against a current value of 7 drops every emission from this
        // collector.
        if (timestamp == null || timestamp == repository.getLastUpdateTimestamp()) {
            when (it.status) {
                Resource.Status.SUCCESS, Resource.Status.CACHED -> {
                    repository.onLayoutResult(call.request().url.toString(), layout, it)
                    // onComplete fires only when data is a V3CacheEntry; other data reaches the
                    // repository but not the callback.
                    withContext(Dispatchers.Main) {
                        (it.data as? V3CacheEntry)?.let { shopDetails -> onComplete.invoke(shopDetails, null) }
                    }
                    // A null silentLoad counts as not silent.
                    if (silentLoad != true) {
                        repository.updateLoading(call.request().url.toString(), false)
                    }
                }
                // A cancelled call's error is ignored entirely, so the loading flag stays as it
                // was.
                Resource.Status.ERROR -> if (!call.isCanceled) {
                    val error = repository.onLandingListLayoutError(call.request().url.toString(), it)
                    repository.setError(call.request().url.toString(), layout, error)
                    withContext(Dispatchers.Main) {
                        onComplete.invoke(null, error)
                    }
                    if (silentLoad != true) {
                        repository.updateLoading(call.request().url.toString(), false)
                    }
                }
                Resource.Status.LOADING -> if (silentLoad != true) {
                    repository.updateLoading(
                        call.request().url.toString(),
                        true
                    )
                }
            }
        }
    }
}
