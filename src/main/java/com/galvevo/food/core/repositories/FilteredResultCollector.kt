/*
 * Forwards each Resource from a filtered request to RestaurantLandingRepository, keyed by the
 * request URL string, after discarding emissions whose timestamp no longer matches the
 * repository's last update timestamp. ERROR records the error for layoutRestaurant only when the
 * call wasn't canceled, and LOADING raises the loading flag. SUCCESS or CACHED go to
 * onFilteredResult before the flag is cleared.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.flow.FlowCollector
import com.google.gson.JsonElement
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutDTO
import resource.Resource
import retrofit2.Call

class FilteredResultCollector(private val timestamp: Long?,
                              private val repository: RestaurantLandingRepository,
                              private val call: Call<JsonElement>,
                              private val isFiltered: Boolean,
                              private val layoutRestaurant: LayoutDTO,
                              private val silentLoad: Boolean?): FlowCollector<Resource<*>> {

    override suspend fun emit(value: Resource<*>) {
        // Results of an outdated request are ignored
        if (!(timestamp != null && timestamp != repository.getLastUpdateTimestamp())) {

            when (value.status) {

                Resource.Status.ERROR -> {
                    if (!call.isCanceled) {
                        val error = repository.onLandingListLayoutError(call.request().url
                            .toString(), value)
                        repository.setError(call.request().url.toString(), layoutRestaurant, error)
                        // A silentLoad of null counts as not silent, so only an explicit true
                        // keeps the loading flag untouched in every branch.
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
                    // CACHED is handled exactly like SUCCESS, so a cached result also clears the
                    // loading flag.
                    repository.onFilteredResult(call.request().url.toString(), isFiltered, layoutRestaurant, value)
                    if (silentLoad != true) {
                        repository.updateLoading(call.request().url.toString(), false)
                    }
                }
            }
        }
    }
}
