/*
 * Turns each Resource emitted for a deals request into repository updates, all keyed by the
 * request's URL string. An emission is first checked against the repository's last update
 * timestamp and dropped if it is stale. LOADING raises the loading flag. SUCCESS and CACHED pass
 * the value to onDealsResult and then clear the flag. ERROR converts the value into an error
 * response, stores it against the layout, and clears the flag. A silentLoad of true suppresses
 * only the loading-flag changes, never results or errors.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.flow.FlowCollector
import com.google.gson.JsonElement
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import resource.Resource
import retrofit2.Call

/**
 * Holds the context of one request for the whole life of the collector. A null timestamp turns off
 * the staleness check, so every emission is accepted.
 */
private class DealsFlowCollector<T>(
    private val timestamp: Long?,
    private val repository: ShopsLandingListRepository,
    private val call: Call<JsonElement>,
    private val isFiltered: Boolean,
    private val layoutRestaurant: LandingListDTO.LayoutDTO,
    private val silentLoad: Boolean?
) : FlowCollector<Resource<T>> {

    override suspend fun emit(value: Resource<T>) {
        // Ignore results that belong to an outdated update
        if (timestamp != null && timestamp != repository.getLastUpdateTimestamp()) return

        when (value.status) {
            Resource.Status.LOADING -> {
                // silentLoad is nullable, and only true hides loading. Both null and false show
                // it.
                if (silentLoad != true)
                    repository.updateLoading(
                        call.request().url.toString(),
                        true
                    )
            }
            Resource.Status.SUCCESS, Resource.Status.CACHED -> {
                // The result is stored before the flag is cleared, so an observer sees loading end
                // only after the data is in place.
                repository.onDealsResult(
                    call.request().url.toString(),
                    isFiltered,
                    layoutRestaurant,
                    value
                )

                if (silentLoad != true) {
                    repository.updateLoading(
                        call.request().url.toString(),
                        false
                    )
                }
            }
            Resource.Status.ERROR -> {
                // For a cancelled call the error is dropped completely. Nothing is stored and the
                // loading flag is not reset by this branch.
                if (!call.isCanceled) {
                    val errorResponse =
                        repository.onLandingListLayoutError(call.request().url.toString(), value)
                    repository.setError(
                        call.request().url.toString(),
                        layoutRestaurant,
                        errorResponse
                    )
                    if (silentLoad != true) {
                        repository.updateLoading(
                            call.request().url.toString(),
                            false
                        )
                    }
                }
            }
        }
    }
}
