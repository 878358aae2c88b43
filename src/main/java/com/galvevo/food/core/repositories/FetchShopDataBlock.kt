/*
 * Fetches the shops landing list for an address when no fresh copy is held, and reports whether a
 * fetch ran. The block is called with a coroutine scope. It builds a Retrofit call and uses the
 * request URL to compare against the layout URLs the repository remembers. When a fetch is needed,
 * it updates the repository's refresh flag, timestamp and current URL, registers the call, and
 * collects the network-bound resource through ShopDataCollector. The invoke suspends until that
 * collection ends.
 */
package com.galvevo.food.core.repositories

import app.model2.SearchCategory
import app.network2.ApiClientFactory
import com.google.gson.JsonElement
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import retrofit2.Call

internal class FetchShopDataBlock(
    private val address: AddressDTO,
    private val repository: ShopsLandingListRepository,
    private val loadDistinct: Boolean,
    private val onLoading: () -> Unit,
    private val onResult: (data: LandingListDTO?, error: ErrorResponseDTO?) -> Unit
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // A zero in either coordinate ends the block with false before any request is built.
        if (address.latitude == 0.0 || address.longitude == 0.0) {
            return false
        }

        // A positive locationId selects the request keyed by location id. Otherwise the street,
        // suburb, town and province fields are sent with the coordinates.
        val call: Call<JsonElement> = when (address.locationId > 0) {
            true -> ApiClientFactory.apiInterface.getLandingV3Items(
                vertical = SearchCategory.SHOPS.key,
                latitude = address.latitude,
                longitude = address.longitude,
                locationId = address.locationId
            )

            false -> ApiClientFactory.apiInterface.getLandingV3Items(
                vertical = SearchCategory.SHOPS.key,
                latitude = address.latitude,
                longitude = address.longitude,
                streetNumber = address.streetNumber,
                streetName = address.streetName,
                suburb = address.suburb,
                postalCode = address.postalCode,
                town = address.town,
                province = address.province
            )
        }
        val requestUrl = call.request().url.toString()
        // A match against the previous layout URLs only counts when loadDistinct is true.
        val isRequestingPreviousLayout =
            (requestUrl == repository.previousShopsDataLayoutUrl ||
                    requestUrl == repository.previousLayoutUrl) &&
                    loadDistinct
        val isRequestingCurrentLayout =
            requestUrl == repository.currentShopsDataLayoutUrl ||
                    requestUrl == repository.currentlayoutUrl

        val hasDataIssue = repository.landingListError != null

        // The block skips the fetch and returns false only when there is no stored error and the
        // URL matches a current or previous layout. For example, with no error and requestUrl
        // equal to currentShopsDataLayoutUrl, nothing is fetched.
        return when (hasDataIssue || (!isRequestingCurrentLayout && !isRequestingPreviousLayout)) {
            false -> false
            true -> {
                scope.launch(
                    context = Dispatchers.Main,
                    block = { fetchShopData(onLoading) }
                )
                repository.getRefreshLandingListData().postValue(true)
                repository.lastUpdateTimestamp = System.currentTimeMillis()
                // Storing the URL here makes the next invocation for the same address be skipped
                // unless an error is recorded.
                repository.currentShopsDataLayoutUrl = requestUrl

                repository.cleanLandingListLayouts(
                    cleanLayoutMaps = false,
                    cleanShopLayouts = true
                )
                // ShopDataCollector compares this snapshot with getLastUpdateTimestamp on every
                // emission, so a later fetch makes this one's results be ignored.
                val lastUpdateTimestamp = repository.getLastUpdateTimestamp()
                repository.activeNetworkCalls.add(call)
                // The upstream runs on IO, and conflate lets a slow collector see only the latest
                // Resource. The collect call returns once the flow completes, and only then is
                // true returned.
                repository
                    .getNetworkBoundResource(call)
                    .execute()
                    .flowOn(Dispatchers.IO)
                    .conflate()
                    .collect(
                        ShopDataCollector(
                            timestamp = lastUpdateTimestamp,
                            repository = repository,
                            call = call,
                            onResult = onResult
                        )
                    )
                true
            }
        }
    }
}
