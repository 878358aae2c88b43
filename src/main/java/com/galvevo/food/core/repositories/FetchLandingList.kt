/*
 * Builds the shops landing-list request from an address and the selected filters, and sends it
 * only when an error is pending or its URL differs from the layouts already loaded. When it sends,
 * it flags a refresh, stamps a new update timestamp, records the URL as current and clears cached
 * layouts. It then collects the network-bound resource flow, run on IO and conflated, through a
 * ShopsLandingListCollector that carries that timestamp. The result is true if a request was
 * started and false if it was skipped.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.flow.conflate
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import app.model2.SearchCategory
import app.network2.ApiClientFactory

@Suppress("LongParameterList")
internal suspend fun ShopsLandingListRepository.fetchLandingList(
    address: AddressDTO,
    primaryFoodFilter: String?,
    secondaryFoodFilters: List<FilterSelectorsDTO.SecondaryFilterDTO?>?,
    loadDistinct: Boolean,
    invalidateDynamic: Boolean,
    onResolverResultAvailable: (LandingListDTO?, Boolean) -> Unit,
    onResult: (LandingListDTO?, ErrorResponseDTO?) -> Unit
): Boolean {
    val latitude = address.latitude
    val longitude = address.longitude
    val api = ApiClientFactory.apiInterface
    // Joins the secondary filter terms with commas, so terms "a" and "b" give "a,b"; a null or
    // empty list gives null.
    val secondaryJoined = secondaryFoodFilters?.let { filters ->
        filters.map { f -> f?.term }
            .reduceOrNull { acc, s -> "$acc,$s" }
    }
    // A positive locationId is sent alone; otherwise every street field of the address is sent
    // instead.
    val call = if (address.locationId > 0) {
        api.getLandingV3Items(
            SearchCategory.SHOPS.key,
            latitude,
            longitude,
            primaryFoodFilter,
            secondaryJoined,
            address.locationId
        )
    } else {
        api.getLandingV3Items(
            SearchCategory.SHOPS.key,
            latitude,
            longitude,
            primaryFoodFilter,
            secondaryJoined,
            address.streetNumber,
            address.streetName,
            address.suburb,
            address.postalCode,
            address.town,
            address.province
        )
    }
    // The request URL is the key used to decide whether this layout is already loaded.
    val url = call.request().url.toString()

    // Skip the request when this layout URL is already loaded and there was no error
    if (landingListError != null ||
        (url != currentlayoutUrl && (!loadDistinct || url != previousLayoutUrl))
    ) {
        // With loadDistinct false, only currentlayoutUrl must differ; with loadDistinct true, the
        // URL must also differ from previousLayoutUrl.
        getRefreshLandingListData().postValue(true)
        lastUpdateTimestamp = System.currentTimeMillis()
        currentlayoutUrl = url
        // Semi-static layouts are cleared only for an unfiltered request, with a blank primary
        // filter and no secondary filters.
        val invalidateSemiStatic = primaryFoodFilter.isNullOrBlank() && secondaryFoodFilters.isNullOrEmpty()
        cleanLandingListLayouts(invalidateSemiStatic, invalidateSemiStatic)

        // This timestamp goes to the collector as the marker of this fetch.
        val timeStamp = getLastUpdateTimestamp()

        activeNetworkCalls.add(call)
        (
            getNetworkBoundResource(call).execute()
                .flowOn(Dispatchers.IO)
        ).conflate()
            .collect(
                ShopsLandingListCollector(
                    timeStamp,
                    this@fetchLandingList,
                    address,
                    call,
                    primaryFoodFilter,
                    secondaryFoodFilters,
                    invalidateDynamic,
                    loadDistinct,
                    onResolverResultAvailable,
                    onResult
                )
            )
        // collect suspends until the flow finishes, so true is returned only after every emission
        // is handled.
        return true
    }
    return false
}
