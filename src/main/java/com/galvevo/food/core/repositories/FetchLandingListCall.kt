/*
 * Starts a restaurant landing-list request for an address and streams its results into a
 * LandingListCollector. It builds the request and uses its URL to skip a layout that is already
 * loaded. Before collecting, it marks the repository as refreshing, stamps a new update time and
 * clears the layouts. Returns true only when a request was sent and its flow has finished.
 */
package com.galvevo.food.core.repositories

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import debounce.SharedState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import app.model2.SearchCategory
import app.network2.ApiClientFactory

internal suspend fun RestaurantLandingRepository.fetchLandingListCall(
    address: AddressDTO,
    primaryFoodFilter: String?,
    secondaryFoodFilters: List<FilterSelectorsDTO.SecondaryFilterDTO?>?,
    loadDistinct: Boolean,
    invalidateDynamic: Boolean,
    onResolverResultAvailable: (LandingListDTO?, Boolean) -> Unit,
    onResult: (LandingListDTO?, ErrorResponseDTO?) -> Unit
): Boolean {


    // If either coordinate is exactly 0.0, the function stops here, before any request is built.
    if (address.latitude == 0.0 || address.longitude == 0.0) return false

    // Joins the secondary terms with commas, so pizza and halal give "pizza,halal"; a null or
    // empty list gives null, so no secondary filter is sent.
    val secondaryFilterList = secondaryFoodFilters
        ?.map { it?.term }
        ?.reduceOrNull { acc, term -> "$acc,$term" }

    // A positive locationId identifies the address by id; otherwise the street address fields are
    // sent in its place.
    val call = when {
        address.locationId > 0 -> ApiClientFactory.apiInterface.getLandingV3Items(
            vertical = SearchCategory.RESTAURANT.key,
            latitude = address.latitude,
            longitude = address.longitude,
            primaryFoodFilter = primaryFoodFilter,
            secondaryFoodFilters = secondaryFilterList,
            locationId = address.locationId,
            sponsoredPopularBrands = SharedState.active
        )

        else -> ApiClientFactory.apiInterface.getLandingV3Items(
            vertical = SearchCategory.RESTAURANT.key,
            latitude = address.latitude,
            longitude = address.longitude,
            primaryFoodFilter = primaryFoodFilter,
            secondaryFoodFilters = secondaryFilterList,
            streetNumber = address.streetNumber,
            streetName = address.streetName,
            suburb = address.suburb,
            postalCode = address.postalCode,
            town = address.town,
            province = address.province,
            sponsoredPopularBrands = SharedState.active
        )
    }
    // The full URL, query included, is the key for deciding whether this layout is already loaded.
    val callUrl = call.request().url.toString()

    if (landingListError == null && (callUrl == currentLayoutUrl || (loadDistinct && callUrl == previousLayoutUrl))) {
        // same layout being called and no error state present, just bail
        return false
    }

    refreshLandingListData.postValue(true)
    lastUpdateTimestamp = System.currentTimeMillis()

    currentLayoutUrl = callUrl
    // Layouts are sorted only for an unfiltered request, meaning no non-blank primary filter and
    // no secondary filters.
    val sortLayouts = primaryFoodFilter.isNullOrBlank() && secondaryFoodFilters.isNullOrEmpty()
    cleanLandingListLayouts(sortLayouts,sortLayouts)

    // This is read back after the stamp above, and the collector compares it with the repository's
    // latest stamp on every emission, so results from an older fetch are dropped.
    val timestamp = getLastUpdateTimestamp()

    activeNetworkCalls.add(call)
    // collect suspends until the flow ends; conflate lets a slow collector skip to the newest
    // resource, and the upstream runs on IO.
    getNetworkBoundResource(call).execute()
        .flowOn(Dispatchers.IO)
        .conflate()
        .collect(
            LandingListCollector(
                timestamp = timestamp,
                repository = this,
                address = address,
                call = call,
                primaryFoodFilter = primaryFoodFilter,
                secondaryFoodFilters = secondaryFoodFilters,
                invalidateDynamic = invalidateDynamic,
                loadDistinct = loadDistinct,
                onResolverResultAvailable = onResolverResultAvailable,
                onResult = onResult
            )
        )

    return true
}
