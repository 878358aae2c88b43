/*
 * Resolves a restaurant-detail deep link by checking that the bundle's restaurant id is in the
 * landing list fetched for the user's selected session address. resolve runs on the IO dispatcher.
 * It returns Deferred while no address is selected and fails as an invalid link when the id is
 * missing. Otherwise fetchRestaurantResolverResult turns the repository's callbacks into one
 * awaited result, and getResolverResultFromLandingList looks the id up through the repository. A
 * 10-second timeout turns a stalled fetch into a data error.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import address.domain.SessionAddressFactory
import android.os.Bundle
import androidx.core.os.bundleOf
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.RestaurantDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class RestaurantDetailResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val restaurantLandingRepository: RestaurantLandingRepository,
) : DeeplinkResolver {

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute)
    :Boolean {
        return deepLinkRoute is RestaurantDeepLinkingModule.RestaurantDetail
    }

    override fun getFriendlyErrorMessage(): String? = null

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        return withContext(Dispatchers.IO) {
            // first() suspends until the selected-address flow emits, then takes that single
            // value; a null emission means no address yet.
            val savedAddressDTO = getAddressSessionUseCase.createSession().selectedAddress.first()
            if (savedAddressDTO != null) {
                // A null bundle and a missing key both give -1, the sentinel that selects the
                // INVALID_DEEPLINK branch below.
                val restaurantId = bundle?.getInt("restaurant-id", -1) ?: -1
                // This is built before the id check, so even an invalid link reports entity_id -1.
                val failureData = bundleOf("entity_id" to restaurantId)

                if (restaurantId != -1) {
                    // After 10000 ms withTimeoutOrNull cancels the fetch wait and yields null,
                    // which the elvis maps to an APP_ERROR data failure.
                    withTimeoutOrNull(10000L) {
                        fetchRestaurantResolverResult(savedAddressDTO, restaurantId)
                    } ?: ResolveResult.ResolveFailed(
                        ResolveResult.ResolveFailed.FailureReason.APP_ERROR,
                        ResolveResult.ResolveFailed.FailureType.DESTINATION_DATA_ERROR.key,
                        failureData
                    )
                }
                else {
                    ResolveResult.ResolveFailed(
                        ResolveResult.ResolveFailed.FailureReason.INVALID_DEEPLINK,
                        ResolveResult.ResolveFailed.FailureType.INVALID_URL_PATH.key,
                        failureData
                    )
                }
            } else
                ResolveResult.Deferred
        }
    }

    private suspend fun fetchRestaurantResolverResult(address: AddressDTO, restaurantId: Int): ResolveResult {
        // complete only takes effect on the first call, so whichever qualifying callback fires
        // first decides the result and later calls are ignored; await suspends until then.
        return CompletableDeferred<ResolveResult>().apply {
            // Locally fetched results leave the deferred open, so only a non-local result or the
            // final onResult can settle it.
            restaurantLandingRepository.fetchLandingList(address, onResolverResultAvailable = {
                storeLandingDTO,
                isLocallyFetched,
                ->
                if (isLocallyFetched) {
                    // The dynamic answer is reported as an update, before the landing is
                    // complete; the landing's last callback decides.
                }
                else {
                    complete(getResolverResultFromLandingList(restaurantId))
                }
            }, onResult = { storeLandingDTO, error ->
                if (error != null) {
                    // A reported error wins over any landing data passed with it.
                    complete(
                        ResolveResult.ResolveFailed(
                            ResolveResult.ResolveFailed.FailureReason.APP_ERROR,
                            ResolveResult.ResolveFailed.FailureType.DESTINATION_DATA_ERROR.key,
                            bundleOf("entity_id" to restaurantId)
                        )
                    )
                } else {
                    complete(getResolverResultFromLandingList(restaurantId))
                }
            })
        }.await()
    }

    private fun getResolverResultFromLandingList(
        restaurantId: Int
    ): ResolveResult {
        // Runs only after a fetch succeeds, so the repository lookup sees the latest list.
        return if (getRestaurantFromLandingList(restaurantId) != null) {
            // On success the id travels on in the result bundle under the same entity_id key used
            // by the failures.
            ResolveResult.Successful(bundleOf("entity_id" to restaurantId))
        } else {
            ResolveResult.ResolveFailed(
                ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                ResolveResult.ResolveFailed.FailureType.RESTAURANT_NOT_FOUND.key,
                bundleOf("entity_id" to restaurantId)
            )
        }
    }

    /**
     * A null here, meaning the id is absent from the repository's list, becomes a
     * RESTAURANT_NOT_FOUND failure.
     */
    private fun getRestaurantFromLandingList(restaurantId: Int): RestaurantDTO? {
        return restaurantLandingRepository.getRestaurant(restaurantId)
    }

}
