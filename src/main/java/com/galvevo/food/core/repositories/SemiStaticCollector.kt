/*
 * Handles the resource states of one semi-static layout request and passes each to the repository,
 * keyed by the request URL. Data goes to onSemiStaticResult. Errors are turned into an error value
 * by onLandingListLayoutError and stored with setError. Loading is switched on or off with
 * updateLoading. A true silentLoad suppresses every updateLoading call, while null or false allow
 * them.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.flow.FlowCollector
import com.google.gson.JsonElement
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import resource.Resource
import retrofit2.Call

internal class SemiStaticCollector<T>(
    private val timestamp: Long?,
    private val repository: RestaurantLandingRepository,
    private val call: Call<JsonElement>,
    private val isFiltered: Boolean,
    private val layoutRestaurant: LandingListDTO.LayoutDTO,
    private val silentLoad: Boolean?,

    ) : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {

        // Results of a request that is no longer the latest one are ignored.
        timestamp?.let {
            // A null timestamp skips this check. Example: a timestamp of 100 against a latest of
            // 120, or against a null latest, returns without touching the repository.
            val lastUpdateTimestamp = repository.getLastUpdateTimestamp()
            if (lastUpdateTimestamp == null || it != lastUpdateTimestamp) {
                return
            }
        }
        when (value.status) {
            // CACHED data is handled exactly like a fresh SUCCESS.
            Resource.Status.SUCCESS, Resource.Status.CACHED -> {

                repository.onSemiStaticResult(
                    call.request().url.toString(),
                    isFiltered,
                    layoutRestaurant,
                    value,
                )

                if (silentLoad != true) {
                    repository.updateLoading(call.request().url.toString(), false)
                }
            }

            Resource.Status.ERROR -> {
                // Errors of a cancelled call are dropped, and loading is not cleared for them.
                if (!call.isCanceled) {
                    val error = repository.onLandingListLayoutError(
                        call.request().url.toString(),
                        value
                    )
                    repository.setError(
                        call.request().url.toString(),
                        layoutRestaurant,
                        error
                    )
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
        }
    }
}
