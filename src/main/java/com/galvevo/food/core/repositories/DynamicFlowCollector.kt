/*
 * Handles emissions for a dynamic landing-list request the same way as the deals collector, but
 * routes results to onDynamicResult. It also reports the outcome through an optional resolver
 * callback. After the staleness check on the timestamp, SUCCESS and CACHED store the result,
 * notify the callback with the captured landingList, and clear loading. ERROR on a call that was
 * not cancelled stores the error and clears loading. It then notifies the callback with null and a
 * flag derived from the error's developer message.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.flow.FlowCollector
import com.google.gson.JsonElement
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import resource.Resource
import retrofit2.Call

/**
 * landingList is captured when the collector is built; it is not derived from the emitted value.
 * onResolverResultAvailable may be null, and then no notification is made.
 */
private class DynamicFlowCollector<T>(
    private val timestamp: Long?,
    private val repository: ShopsLandingListRepository,
    private val call: Call<JsonElement>,
    private val isFiltered: Boolean,
    private val layoutRestaurant: LandingListDTO.LayoutDTO,
    private val landingList: LandingListDTO?,
    private val silentLoad: Boolean?,
    private val onResolverResultAvailable: ((LandingListDTO?, error: Boolean) -> Unit)?
) : FlowCollector<Resource<T>> {

    override suspend fun emit(value: Resource<T>) {
        // Ignore results that belong to an outdated update
        if (timestamp != null && timestamp != repository.getLastUpdateTimestamp()) return

        when (value.status) {
            Resource.Status.LOADING -> {
                if (silentLoad != true)
                    repository.updateLoading(
                        call.request().url.toString(),
                        true
                    )
            }
            Resource.Status.SUCCESS, Resource.Status.CACHED -> {
                repository.onDynamicResult(
                    call.request().url.toString(),
                    isFiltered,
                    layoutRestaurant,
                    value
                )

                // On success the callback fires only when a landingList was supplied. It receives
                // that captured list, not the emitted data, with the error flag false.
                landingList?.let {
                    onResolverResultAvailable?.invoke(landingList, false)
                }

                if (silentLoad != true)
                    repository.updateLoading(
                        call.request().url.toString(),
                        false
                    )
            }
            Resource.Status.ERROR -> {
                if (!call.isCanceled) {
                    val errorResponse =
                        repository.onLandingListLayoutError(
                            call.request().url.toString(),
                            value
                        )

                    repository.setError(
                        call.request().url.toString(),
                        layoutRestaurant,
                        errorResponse
                    )

                    // The loading flag is cleared before the callback runs, so the callback sees
                    // loading already finished.
                    if (silentLoad != true) {
                        repository.updateLoading(
                            call.request().url.toString(),
                            false
                        )
                    }

                    // Only a retrofit Response in value.data yields a DTO built from the response.
                    // Any other data, including null, yields a DTO built from a bare Throwable.
                    // This means the message check below always has an object to read.
                    val errorResponseDto = when (value.data) {
                        is retrofit2.Response<*> -> {
                            ErrorResponseDTO(
                                value.data as retrofit2.Response<*>,
                                ""
                            )
                        }
                        else -> ErrorResponseDTO(Throwable(), "")
                    }
                    // The flag tells whether the error was an out-of-bounds error
                    onResolverResultAvailable?.invoke(
                        null,
                        errorResponseDto.error.developerMessage.contains("OUT_OF_BOUNDS")
                    )
                }
            }
        }
    }
}
