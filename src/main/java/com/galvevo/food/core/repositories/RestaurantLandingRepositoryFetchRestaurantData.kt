/*
 * Fetches the restaurant landing list for an address, unless the same request is already current
 * or already loaded. The request is built from the address, and its URL is compared with the URLs
 * the repository remembers. When a reload is needed, the repository gets a new update timestamp,
 * the new URL and cleared restaurant layouts, and the call is registered. The network-bound
 * resource is then collected on IO. Each state goes to the repository, and the callbacks run on
 * Main. Returns true only after a load has been run, and false when the load is skipped.
 */
package com.galvevo.food.core.repositories

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import debounce.SharedState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.model2.SearchCategory
import app.network2.ApiClientFactory
import resource.Resource

internal suspend fun CoroutineScope.fetchRestaurantData(
    address: AddressDTO,
    repository: RestaurantLandingRepository,
    loadDistinct: Boolean,
    onLoading: () -> Unit,
    onResult: (result: LandingListDTO?, error: ErrorResponseDTO?) -> Unit
): Boolean {
    // A coordinate of exactly 0.0 is taken to mean there is no location, so nothing is launched.
    if (address.latitude == 0.0 || address.longitude == 0.0)
        return false

    // A positive locationId is sent instead of the street fields. Both branches pass the same
    // category, coordinates and SharedState.active.
    val restaurantDataCall = if (address.locationId > 0) {
        ApiClientFactory.apiInterface.getLandingV3Items(
            SearchCategory.RESTAURANT.key,
            address.latitude,
            address.longitude,
            locationId = address.locationId,
            sponsoredPopularBrands = SharedState.active
        )
    } else {
        ApiClientFactory.apiInterface.getLandingV3Items(
            SearchCategory.RESTAURANT.key,
            address.latitude,
            address.longitude,
            streetNumber = address.streetNumber,
            streetName = address.streetName,
            suburb = address.suburb,
            postalCode = address.postalCode,
            town = address.town,
            province = address.province,
            sponsoredPopularBrands = SharedState.active
        )
    }

    // The URL is the request's identity: the same address fields give the same URL, and so the
    // same deduplication result.
    val callUrl = restaurantDataCall.request().url.toString()

    val alreadyLoadedCall =
        callUrl == repository.previousRestaurantDataLayoutUrl || callUrl == repository.previousLayoutUrl

    val currentCall = callUrl == repository.currentRestaurantDataLayoutUrl || callUrl == repository.currentLayoutUrl

    // Only reload when the last load failed or the request differs from the one already loaded
    if (repository.landingListError != null || !(currentCall || (loadDistinct && alreadyLoadedCall))) {
        // With no stored error, a reload is skipped when the URL is current. It is also skipped
        // when loadDistinct is true and the URL matches a previous one. With loadDistinct false, a
        // previous match does not block a reload. Any stored error forces a reload.
        run {
            // onLoading is launched and not awaited, so it may run after the steps below.
            launch(Dispatchers.Main) {
                onLoading.invoke()
            }

            repository.refreshLandingListData.postValue(true)
            repository.lastUpdateTimestamp = System.currentTimeMillis()

            repository.currentRestaurantDataLayoutUrl = callUrl

            repository.cleanLandingListLayouts(cleanLayoutMaps = false, cleanRestaurantLayouts = true)

            // This value is captured once. Any later change to the repository timestamp makes this
            // collection drop its remaining emissions.
            val updateTimestamp = repository.getLastUpdateTimestamp()

            repository.activeNetworkCalls.add(restaurantDataCall)

            val fetchNetworkItemsFlow = restaurantDataCall.let {
                // Upstream runs on IO. conflate lets a slow collector skip intermediate states, so
                // some LOADING emissions may never arrive.
                repository.getNetworkBoundResource(it).execute().flowOn(Dispatchers.IO).conflate()
            }

            // collect suspends until the flow completes, so the function returns true only after
            // the whole load.
            fetchNetworkItemsFlow.collect { value ->
                // Results of a superseded request are ignored
                if (updateTimestamp != repository.getLastUpdateTimestamp())
                    return@collect
                when (value.status) {
                    Resource.Status.SUCCESS,
                    Resource.Status.CACHED -> {
                        repository.onLandingListRestaurantDataResult(
                            restaurantDataCall.request().url.toString(),
                            value,
                            updateTimestamp,
                            true
                        )
                        // The new CoroutineScope is not tied to the caller's scope. onResult reads
                        // the landing list after it has been updated just above.
                        CoroutineScope(Dispatchers.Main).launch {
                            onResult.invoke(repository.getLandingList().value, null)
                        }
                        repository.updateLoading(restaurantDataCall.request().url.toString(), false)
                    }
                    Resource.Status.ERROR -> {
                        // A cancelled call skips the error callback, the loading reset and the
                        // finalisation.
                        if (restaurantDataCall.isCanceled)
                            return@collect
                        val errorResponse = repository.onLandingListError(restaurantDataCall.request().url.toString(), value)
                        CoroutineScope(Dispatchers.Main).launch {
                            onResult.invoke(null, errorResponse)
                        }
                        repository.updateLoading(restaurantDataCall.request().url.toString(), false)
                        // Here finalisation happens only on the error path, using this request's
                        // timestamp.
                        repository.finaliseRestaurantDataCall(updateTimestamp)
                    }
                    Resource.Status.LOADING -> {
                        repository.updateLoading(restaurantDataCall.request().url.toString(), true)
                    }
                }
            }
        }
        return true
    }
    // Reached when the request is current or already loaded, and there is no stored error.
    return false
}
