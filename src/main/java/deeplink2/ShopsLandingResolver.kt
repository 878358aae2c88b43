/*
 * Preloads the shops landing list before navigating to any of three destinations. On the IO
 * dispatcher it polls the session's selected address, starts a landing-list fetch with that
 * address, and, if the fetch started, waits for the first resources-ready update. One 10-second
 * cap covers all of this waiting, and the result is Successful even when the cap expires.
 */
package deeplink2

import address.domain.SessionAddressFactory
import android.os.Bundle
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import com.galvevo.food.R

class ShopsLandingResolver(private val getAddressSessionUseCase: SessionAddressFactory) : DestinationResolver {
    override fun canHandle(viewId: Int) = viewId in listOf(
        R.id.shopsLandingFragment,
        R.id.rewardsMissionListFragment,
        R.id.deliveryOultetBrandFragment,
    )

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        withContext(Dispatchers.IO) {
            var address: AddressDTO? = null
            // The 10000 ms limit spans both address polling and the resources wait; on expiry
            // withTimeoutOrNull returns null and control falls through to the successful result.
            withTimeoutOrNull(10000) {
                // Wait for address
                while (address == null) {
                    // The delay comes before each read, so the first address check happens only
                    // after 100 ms; each pass creates a new session and takes its first emitted
                    // address.
                    delay(100)
                    address = getAddressSessionUseCase.createSession().selectedAddress.first()
                }
                // Start loading landing list
                val started = ShopsLandingListRepository.instance.fetchLandingList(
                    address!!,
                    primaryFoodFilter = null,
                    secondaryFoodFilters = null,
                    invalidateDynamic = true,
                    onResult = ::onLandingListResult
                )
                // Wait for the first resources-ready update if loading was started
                val resourcesReadyUpdateStream = if (started) {
                    // Only a fetch that actually started will emit a resources-ready update, so
                    // the stream is requested only in that case.
                    RestaurantLandingRepository.instance.getResourcesReadyUpdateStream()
                } else {
                    null
                }
                // Suspends until the first emission; with a null stream, when no fetch started,
                // nothing is awaited.
                resourcesReadyUpdateStream?.first()
            }
        }
        return ResolveResult.Successful()
    }

    /**
     * Landing data and errors are ignored here; completion is detected through the resources-ready
     * stream instead.
     */
    private fun onLandingListResult(data: LandingListDTO?, error: ErrorResponseDTO?) {
        // no op
    }
}
