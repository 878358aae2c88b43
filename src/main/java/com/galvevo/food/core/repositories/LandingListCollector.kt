/*
 * Receives the resource updates of one landing-list request and turns each into repository updates
 * and caller callbacks. Successful or cached data goes to the repository first, and then the
 * caller is told on the main thread. Errors are recorded and the call is finalised with no list,
 * while loading updates only set the loading flag. The timestamp ties the collector to the fetch
 * that created it.
 */
package com.galvevo.food.core.repositories

import com.google.gson.JsonElement
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import resource.Resource
import retrofit2.Call

/**
 * timestamp may be null; it is compared by equality, so a null stamp matches only while the
 * repository's stamp is also null.
 */
internal class LandingListCollector(
    private val timestamp: Long?,
    private val repository: RestaurantLandingRepository,
    private val address: AddressDTO,
    private val call: Call<JsonElement>,
    private val primaryFoodFilter: String?,
    private val secondaryFoodFilters: List<FilterSelectorsDTO.SecondaryFilterDTO?>?,
    private val invalidateDynamic: Boolean,
    private val loadDistinct: Boolean,
    private val onResolverResultAvailable: (LandingListDTO?, Boolean) -> Unit,
    private val onResult: (LandingListDTO?, ErrorResponseDTO?) -> Unit
) : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        // results of a request that has since been superseded are ignored
        if (timestamp != repository.getLastUpdateTimestamp()) return
        when (value.status) {
            // Cached and fresh data follow the same path.
            Resource.Status.SUCCESS, Resource.Status.CACHED -> {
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
                // The launch does not wait, so updateLoading below can run before onResult is
                // delivered, and onResult reads the repository's state at that later point.
                CoroutineScope(Dispatchers.Main).launch { notifyLandingResult(onResult, repository) }
                repository.updateLoading(call.request().url.toString(), false)
            }

            Resource.Status.ERROR -> {
                // Errors from a cancelled call are dropped: there is no callback and no finalise,
                // and the loading flag is not cleared here.
                if (!call.isCanceled) {
                    val error = repository.onLandingListError(call.request().url.toString(), value)
                    CoroutineScope(Dispatchers.Main).launch { notifyErrorResult(onResult, error) }
                    repository.updateLoading(call.request().url.toString(), false)
                    repository.finaliseLandingListCall(
                        timestamp = timestamp,
                        landingListResult = null,
                        addressDTO = address,
                        onResolverResultAvailable = onResolverResultAvailable
                    )
                }
            }

            Resource.Status.LOADING -> {
                repository.updateLoading(call.request().url.toString(), true)
            }
        }
    }
}

/** Hands the repository's current landing list and error to the caller. */
private fun notifyLandingResult(
    onResult: (LandingListDTO?, ErrorResponseDTO?) -> Unit,
    repository: RestaurantLandingRepository
) {
    // Passes the repository's current list and error, not the emitted resource, so the caller sees
    // whatever state onLandingListResult left.
    onResult(repository.getLandingList().value, repository.getLandingListError())
}

/** Hands a failed request's error to the caller, with no list. */
private fun notifyErrorResult(onResult: (LandingListDTO?, ErrorResponseDTO?) -> Unit, error: ErrorResponseDTO) {
    onResult(null, error)
}
