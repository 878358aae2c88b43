/*
 * Resolves deep links for the four listed destination ids by waiting for a session address and
 * then starting a landing list fetch for it. All work runs on the IO dispatcher under one 10 s
 * timeout, which covers both the address polling and the wait on the repository's resources-ready
 * stream.
 */
package deeplink2

import address.domain.FetchSessionAddress
import android.os.Bundle
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import com.galvevo.food.R

@Suppress("MemberVisibilityCanBePrivate")
class RestaurantLandingResolver(
    private val getSelectedAddressUseCase: FetchSessionAddress,
) : DestinationResolver {
    override fun canHandle(id: Int): Boolean {
        return id in listOf(R.id.deeplink, R.id.delivery, R.id.dine_in, R.id.pick_up)
    }

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        return withContext(Dispatchers.IO) {
            var address = getSelectedAddressUseCase.fetchSessionAddress()
            // withTimeout throws rather than returning null, so a missing address or stream value
            // after 10 s ends resolve with an exception instead of a result.
            withTimeout(10_000) {
                // Poll until a session address is available
                while (address == null) {
                    delay(100L)
                    address = getSelectedAddressUseCase.fetchSessionAddress()
                }
                val landingCall = RestaurantLandingRepository.instance.fetchLandingList(
                    address!!,
                    null,
                    null,
                    true,
                    onResult = ::onLandingListResult
                )
                // The stream is awaited only when fetchLandingList returned true; otherwise the
                // block ends at once and Successful follows.
                val restaurantResourcesReadyUpdateStream =
                    if (landingCall) {
                        RestaurantLandingRepository.instance.getResourcesReadyUpdateStream()
                    } else {
                        null
                    }
                // single waits for the flow to complete and throws if it emits no value or more
                // than one.
                restaurantResourcesReadyUpdateStream?.single()
            }
            ResolveResult.Successful()
        }
    }

    /**
     * Completion is observed through the resources-ready stream, not through this callback.
     */
    private fun onLandingListResult(landingList: LandingListDTO?, errorResponse: ErrorResponseDTO?) {
        // The result is not used here
    }
}
