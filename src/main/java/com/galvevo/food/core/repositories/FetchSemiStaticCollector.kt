/*
 * Handles the resource states of one semi-static layout fetch. An emission is used only when
 * timestamp is null or equals the repository's current last update timestamp, which drops results
 * of replaced fetches. Success and cached data go to onSemiStaticResult along with the isFiltered
 * flag. Errors from calls that were not cancelled are recorded against layoutRestaurant. No
 * callback is invoked here.
 */
package com.galvevo.food.core.repositories

import com.google.gson.JsonElement
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource
import retrofit2.Call

internal class FetchSemiStaticCollector<T>(
    private val timestamp: Long?,
    private val repository: ShopsLandingListRepository,
    private val call: Call<JsonElement>,
    private val isFiltered: Boolean,
    private val layoutRestaurant: LandingListDTO.LayoutDTO,
    private val silentLoad: Boolean?
) : FlowCollector<Resource<*>> {

    override suspend fun emit(it: Resource<*>) {
        // A null timestamp turns the staleness check off.
        if (timestamp == null || timestamp == repository.getLastUpdateTimestamp()) {
            when (it.status) {
                Resource.Status.SUCCESS, Resource.Status.CACHED -> {
                    repository.onSemiStaticResult(
                        call.request().url.toString(),
                        isFiltered, layoutRestaurant,
                        it
                    )
                    // The loading flag is cleared unless silentLoad is exactly true; null counts
                    // as false.
                    if (silentLoad != true) {
                        repository.updateLoading(
                            call.request().url.toString(),
                            false
                        )
                    }
                }
                // After a cancellation, nothing is recorded and the loading flag is not cleared.
                Resource.Status.ERROR -> if (!call.isCanceled) {
                    val error = repository.onLandingListLayoutError(call.request().url.toString(), it)
                    repository.setError(call.request().url.toString(), layoutRestaurant, error)
                    if (silentLoad != true) {
                        repository.updateLoading(
                            call.request().url.toString(),
                            false
                        )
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
