/*
 * Routes each Resource emitted by a deals request into RestaurantLandingRepository, keyed by the
 * request URL as a string. Each collector is bound to one Call and one layout, and every emission
 * first passes a staleness check against the repository's last update timestamp. Its status then
 * picks between storing an error, raising the loading flag, or handing the result to
 * onDealsResult. Loading flags are touched only when silentLoad is not true.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.flow.FlowCollector
import com.google.gson.JsonElement
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutDTO
import resource.Resource
import retrofit2.Call

class DealsResultCollector(private val timestamp: Long?,
                           private val repository: RestaurantLandingRepository,
                           private val call: Call<JsonElement>,
                           private val isFiltered: Boolean,
                           private val layoutRestaurant: LayoutDTO,
                           private val silentLoad: Boolean?): FlowCollector<Resource<*>> {

    /**
     * Proceeds when timestamp is null or equals the repository's latest one; e.g. a collector
     * built with 5 while the repository holds 7 drops every emission.
     */
    override suspend fun emit(value: Resource<*>) {
        // Results of an outdated request are ignored
        if (!(timestamp != null && timestamp != repository.getLastUpdateTimestamp())) {

            when (value.status) {

                Resource.Status.ERROR -> {

                    // A canceled call records no error and leaves the loading flag as it is.
                    if (!call.isCanceled) {
                        val error = repository.onLandingListLayoutError(call.request().url
                            .toString(), value)
                        repository.setError(call.request().url.toString(), layoutRestaurant, error)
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
                    repository.onDealsResult(call.request().url.toString(), isFiltered, layoutRestaurant, value)
                    if (silentLoad != true) {
                        repository.updateLoading(call.request().url.toString(), false)
                    }
                }
            }
        }
    }
}
