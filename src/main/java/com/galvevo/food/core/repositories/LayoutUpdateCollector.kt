/*
 * Applies one Resource from a layout request to RestaurantLandingRepository, keyed by the request
 * URL string. Unlike the FlowCollector-based collectors, it is called directly through invoke with
 * a resource. It follows the same sequence: drop stale results by timestamp, then record an error,
 * set loading, or pass the data to onLayoutResult for the given layout.
 */
package com.galvevo.food.core.repositories

import com.google.gson.JsonElement
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutDTO
import resource.Resource
import retrofit2.Call

class LayoutUpdateCollector(private val timestamp: Long?,
                            private val repository: RestaurantLandingRepository,
                            private val call: Call<JsonElement>,
                            private val layout: LayoutDTO,
                            private val silentLoad: Boolean?) {

    /**
     * Acts only when timestamp is null or matches getLastUpdateTimestamp; e.g. a timestamp of 3
     * against a current 4 ignores the resource.
     */
    suspend operator fun invoke(resource: Resource<*>) {
        // Results of an outdated request are ignored
        if (!(timestamp != null && timestamp != repository.getLastUpdateTimestamp())) {

            when (resource.status) {
                Resource.Status.ERROR -> {
                    if (!call.isCanceled) {
                        val error = repository.onLandingListLayoutError(call.request().url
                            .toString(), resource)
                        repository.setError(call.request().url.toString(), layout, error)
                        if (silentLoad != true) {
                            repository.updateLoading(call.request().url.toString(), false)
                        }
                    }
                }
                Resource.Status.LOADING -> {
                    if (silentLoad != true) {
                        repository.updateLoading(call.request().url.toString(), true)
                    }
                }
                Resource.Status.SUCCESS, Resource.Status.CACHED -> {
                    // The result is stored before the loading flag is cleared, and the flag is
                    // cleared only when silentLoad is not true.
                    repository.onLayoutResult(call.request().url.toString(), layout, resource)
                    if (silentLoad != true) {
                        repository.updateLoading(call.request().url.toString(), false)
                    }
                }
            }
        }
    }
}
