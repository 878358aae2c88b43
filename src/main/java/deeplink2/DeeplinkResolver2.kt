/*
 * Decides whether a restaurant-landing deeplink can open by checking that its id appears in the
 * restaurant or shop landing list. resolve requests the exposure record for the id and polls the
 * session address until both the address and an exposure outcome are present. It then asks the
 * repository matching the exposure's vertical to refresh its landing list, and waits for that
 * repository's resources-ready stream when the refresh says content must load. One timeout bounds
 * all of this waiting, and afterwards a lookup in both repositories decides the result.
 */
package deeplink2

import address.domain.FetchSessionAddress
import android.os.Bundle
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.exposure.ExposureRestaurantDTO
import com.galvevo.food.core.repositories.ExposureRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import app.model2.SearchCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class DeeplinkResolver2(private val getSelectedAddressUseCase: FetchSessionAddress) : DestinationResolver {
    override fun canHandle(id: Int): Boolean {
        // Returns true only for the restaurant-landing string resource id and false for every
        // other id.
        return id == R.string.food_uri_restaurant_landing
    }

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        return withContext(Dispatchers.Default) {
            // A null bundle gives id 0, and so does a bundle without the key, since Bundle.getInt
            // defaults to 0.
            val restaurantId = bundle?.getInt("restaurant_id") ?: 0

            var exposureRestaurant: ExposureRestaurantDTO? = null
            var exposureError: ErrorResponseDTO? = null
            // The callback stores whichever of exposure and error it receives, and the polling
            // loop below treats either one being non-null as the exposure outcome having arrived.
            ExposureRepository.instance.fetchExposureRestaurant(
                restaurantId
            ) { exposure: ExposureRestaurantDTO?, error: ErrorResponseDTO? ->
                exposureRestaurant = exposure
                exposureError = error
            }
            var awaitingFetchLandingFlow: Flow<Long?>? = null

            var userAddress: AddressDTO? = null
            // Fetched once before the loop, so an address that is already available lets the loop
            // end without any delay.
            userAddress = getSelectedAddressUseCase.fetchSessionAddress()

            //wait for the address and the exposure result, then refresh the landing list of the restaurant's vertical
            withTimeoutOrNull(RESOURCE_VERSION * 1_250L) {
                // Polls every 100 ms. If the callback left both values null, this keeps going
                // until the 8 × 1,250 = 10,000 ms timeout ends the block with null.
                while (userAddress == null || (exposureRestaurant == null && exposureError == null)) {
                    delay(100L)
                    userAddress = getSelectedAddressUseCase.fetchSessionAddress()
                }

                // An exposure error leaves the vertical null, so neither branch runs, the flow
                // stays null and the block finishes at once.
                val categoryKey = exposureRestaurant?.vertical
                if (categoryKey == SearchCategory.RESTAURANT.key) {
                    val determineRestaurantContentHasToLoad =
                        RestaurantLandingRepository.instance.fetchLandingList(
                            userAddress!!,
                            null,
                            null,
                            true,
                            onResult = { _, _ -> },
                        )
                    // On true the first resources-ready emission is awaited below. On false no
                    // stream is set and nothing is awaited.
                    if (determineRestaurantContentHasToLoad) {
                        awaitingFetchLandingFlow =
                            RestaurantLandingRepository.instance.getResourcesReadyUpdateStream()
                    }
                } else if (categoryKey == SearchCategory.SHOPS.key) {
                    val determineShopContentHasToLoad =
                        ShopsLandingListRepository.instance.fetchLandingList(
                            userAddress!!,
                            null,
                            null,
                            true,
                            onResult = { _, _ -> },
                        )
                    if (determineShopContentHasToLoad) {
                        awaitingFetchLandingFlow =
                            ShopsLandingListRepository.instance.getResourcesReadyUpdateStream()
                    }
                }

                // Suspends until the stream emits once. If the timeout fires first, only the block
                // ends and the lookups below still run.
                awaitingFetchLandingFlow?.first()
            }

            //So at this point we have triggered fetch of landingList. we can validate if the retail is there
            //it means if deeplink page will be able to fetch details it was looking for
            val foundRestaurant =
                RestaurantLandingRepository.instance.getRestaurant(restaurantId)
            // Both lists are checked regardless of which vertical was refreshed or whether the
            // wait timed out.
            val foundShop = ShopsLandingListRepository.instance.getShop(restaurantId)

            // A clean exposure response alone is not enough.
            // One of the two lists must contain the id.
            if (foundRestaurant != null || foundShop != null) {
                ResolveResult.Successful()
            } else {
                // Also reached when the exposure call failed or when the wait timed out before
                // either list held the id.
                ResolveResult.ResolveFailed(
                    reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                    engineeringReason = "restaurant_not_found",
                )
            }
        }
    }


    companion object {
        /**
         * Multiplied by 1,250 ms to form the resolve timeout, so 8 gives 10,000 ms.
         */
        const val RESOURCE_VERSION = 8
    }
}
