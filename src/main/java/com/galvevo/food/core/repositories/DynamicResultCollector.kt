/*
 * Forwards a dynamic request's Resource emissions to RestaurantLandingRepository under the request
 * URL, like the other result collectors. It skips stale emissions by timestamp and leaves loading
 * flags alone when silentLoad is true. After the repository is updated, it also reports to the
 * optional onResolverResultAvailable callback. On success it passes the landingList given at
 * construction; on a non-canceled error it passes null plus an out-of-bounds flag.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.flow.FlowCollector
import com.google.gson.JsonElement
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutDTO
import resource.Resource
import retrofit2.Call
import retrofit2.Response

class DynamicResultCollector(private val timestamp: Long?,
                             private val repository: RestaurantLandingRepository,
                             private val call: Call<JsonElement>,
                             private val isFiltered: Boolean,
                             private val layoutRestaurant: LayoutDTO,
                             private val landingList: LandingListDTO?,
                             private val silentLoad: Boolean?,
                             private val onResolverResultAvailable: ((LandingListDTO?, Boolean) -> Unit)?) : FlowCollector<Resource<*>> {

    override suspend fun emit(value: Resource<*>) {
        // Results of an outdated request are ignored
        if (!(timestamp != null && timestamp != repository.getLastUpdateTimestamp())) {

            when (value.status) {
                Resource.Status.ERROR -> {
                    // A canceled call skips both the repository error and the callback.
                    if (!call.isCanceled) {
                        val error = repository.onLandingListLayoutError(call.request().url
                            .toString(), value)
                        repository.setError(call.request().url.toString(), layoutRestaurant, error)
                        if (silentLoad != true) {
                            repository.updateLoading(call.request().url.toString(), false)
                        }
                        // The out-of-bounds flag comes from the error DTO, built from the Response
                        // when the data is one and otherwise from a fresh Throwable. The flag is
                        // true only if the DTO's developerMessage contains OUT_OF_BOUNDS.
                        val data = value.data
                        val errorResponse = if (data is Response<*>) {
                            ErrorResponseDTO(data, "")
                        } else {
                            ErrorResponseDTO(Throwable(), "")
                        }
                        onResolverResultAvailable?.invoke(null, errorResponse.error.developerMessage.contains("OUT_OF_BOUNDS"))
                    }
                }
                Resource.Status.LOADING -> {
                    if (silentLoad != true) {
                        repository.updateLoading(call.request().url.toString(), true)
                    }
                }
                Resource.Status.SUCCESS, Resource.Status.CACHED -> {
                    repository.onDynamicResult(call.request().url.toString(), isFiltered, layoutRestaurant, value)
                    // Passes the constructor's landingList, not the emitted value, with false for
                    // the out-of-bounds flag; a null callback is skipped.
                    onResolverResultAvailable?.invoke(landingList, false)
                    if (silentLoad != true) {
                        repository.updateLoading(call.request().url.toString(), false)
                    }
                }
            }
        }
    }
}
