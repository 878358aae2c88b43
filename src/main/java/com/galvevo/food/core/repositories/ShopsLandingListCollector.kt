/*
 * Handles Resource emissions for one landing list request and reports the result through two
 * callbacks. Each emission must carry the repository's current update timestamp, then is handled
 * by status: LOADING marks the request URL as loading, ERROR turns the failure into an error DTO
 * and finalises the call, and SUCCESS or CACHED hand the resource, address and filters to the
 * repository. After SUCCESS or CACHED, onResult gets the repository's current landing list on the
 * main dispatcher. The loading flag is cleared after ERROR, SUCCESS or CACHED.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.flow.FlowCollector
import com.google.gson.JsonElement
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import resource.Resource
import resource.Resource.Status.CACHED
import resource.Resource.Status.ERROR
import resource.Resource.Status.LOADING
import resource.Resource.Status.SUCCESS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call

class ShopsLandingListCollector(
    private val timestamp: Long?,
    private val repository: ShopsLandingListRepository,
    private val address: AddressDTO?,
    private val call: Call<JsonElement>,
    private val primaryFoodFilter: String?,
    private val secondaryFoodFilters: List<FilterSelectorsDTO.SecondaryFilterDTO?>?,
    private val invalidateDynamic: Boolean,
    private val loadDistinct: Boolean,
    private val onResolverResultAvailable: (LandingListDTO?, Boolean) -> Unit,
    private val onResult: (LandingListDTO?, ErrorResponseDTO?) -> Unit
) : FlowCollector<Resource<*>> {

    override suspend fun emit(value: Resource<*>) {
        // Ignore emissions from a request that has since been superseded
        if (timestamp != repository.getLastUpdateTimestamp()){
            return
        }
        when (value.status){
            LOADING -> {
                repository.updateLoading(call.request().url.toString(), true)
                return
            }

            ERROR -> {
                // A cancelled call gets no callback, no loading clear and no finalise step.
                if (call.isCanceled) {
                    return
                }
                val errorDto = repository.onLandingListError(call.request().url.toString(), value)

                // launch returns at once, so the callback may run after the loading flag is
                // cleared and the call finalised below.
                CoroutineScope(Dispatchers.Main).launch {
                    onResult.invoke(null, errorDto)
                }

                repository.updateLoading(call.request().url.toString(), false)
                repository.finaliseLandingListCall(
                    timestamp,
                    null,
                    null,
                    onResolverResultAvailable
                )
                // Returning here skips the shared onResult call at the end, so an error reaches
                // onResult once.
                return
            }

            SUCCESS, CACHED -> {
                repository.onLandingListResult(
                    address = address,
                    url = call.request().url.toString(),
                    primaryFoodFilter = primaryFoodFilter,
                    secondaryFilters = secondaryFoodFilters?.mapNotNull { it?.name },
                    resource = value,
                    timestamp = timestamp,
                    invalidateDynamic = invalidateDynamic,
                    loadDistinct = loadDistinct,
                    onResolverResultAvailable = onResolverResultAvailable
                )
            }
        }

        CoroutineScope(Dispatchers.Main).launch {
            // The list is read when the launched block runs, not taken from value, so it shows
            // whatever the repository holds at that moment.
            onResult.invoke(repository.getLandingList().value, null)
        }

        // This ends the loading state that LOADING set for the same URL.
        repository.updateLoading(call.request().url.toString(), false)
    }
}
