/*
 * Resolves a restaurant-banner deep link by checking that the bundle holds a UUID-shaped banner
 * id. It then looks that id up among the large and deluxe banners of the landing list fetched for
 * the session's selected address. resolve validates the input and limits the lookup to ten
 * seconds. fetchBannerResolverResult starts collecting the repository's readiness flow before it
 * triggers the fetch, and passes the outcome back through a CompletableDeferred. Once resources
 * are ready, the repository's current error and list values decide between success, dismissal and
 * failure.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import android.os.Bundle
import androidx.core.os.bundleOf
import address.domain.SessionAddressFactory
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.RestaurantDeepLinkingModule
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.model2.isUuid

class RestaurantsBannerResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val restaurantLandingRepository: RestaurantLandingRepository
) : DeeplinkResolver {

    private suspend fun fetchBannerResolverResult(
        address: AddressDTO,
        uuid: String
    ): ResolveResult {
        // Completed from inside the collector and awaited by the enclosing scope; only the first
        // complete call takes effect, so later readiness emissions cannot change the result.
        val completableResolveResult = CompletableDeferred<ResolveResult>()
        var resourcesReadyFlowCollectJob: Job? = null

        // Start listening for readiness before the landing list fetch is triggered
        val result = coroutineScope {
            resourcesReadyFlowCollectJob = launch {
                restaurantLandingRepository.getResourcesReadyFlow().collect { resourcesReady ->
                    if (resourcesReady) {
                        val landingListError = restaurantLandingRepository.getLandingListErrorFlow().value
                        // An error whose code contains OUT_OF_BOUNDS yields Dismissed; any other
                        // error, or a null list with no error, falls through to BANNER_NOT_FOUND.
                        val isOutOfService = landingListError != null &&
                            landingListError.error.errorCode.contains("OUT_OF_BOUNDS")
                        val landingList = restaurantLandingRepository.getLandingList().value
                        if (landingListError == null && landingList != null) {
                            completableResolveResult.complete(
                                getResolverResultFromLandingList(landingList, uuid)
                            )
                        } else if (landingListError != null && isOutOfService) {
                            completableResolveResult.complete(ResolveResult.Dismissed)
                        } else {
                            completableResolveResult.complete(
                                ResolveResult.ResolveFailed(
                                    ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                                    ResolveResult.ResolveFailed.FailureType.BANNER_NOT_FOUND.key,
                                    bundleOf("entity_id" to uuid)
                                )
                            )
                        }
                    }
                }
            }

            // The callback is discarded; the outcome is read only through the repository flows
            // observed above.
            restaurantLandingRepository.fetchLandingList(address) { _, _ -> }

            val scopedResult = completableResolveResult.await()
            // coroutineScope waits for all of its children, so the collector must be cancelled for
            // the scope to return once a result exists.
            resourcesReadyFlowCollectJob?.cancel()
            scopedResult
        }

        return result
    }

    private fun getResolverResultFromLandingList(
        landingList: LandingListDTO?,
        uuid: String
    ): ResolveResult {
        if (landingList != null) {
            // Matching is exact string equality, and the first matching banner wins. A null banner
            // list leads to the failure below.
            val banner = landingList.largeAndDeluxeBanners?.firstOrNull { banner ->
                banner.uuid == uuid
            }
            if (banner != null) {
                // The success bundle carries the id and the matched banner's type under
                // BANNER_TYPE.
                return ResolveResult.Successful(
                    bundleOf(
                        "entity_id" to uuid,
                        "BANNER_TYPE" to banner.type
                    )
                )
            }
        }
        return ResolveResult.ResolveFailed(
            ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
            ResolveResult.ResolveFailed.FailureType.BANNER_NOT_FOUND.key,
            bundleOf("entity_id" to uuid)
        )
    }

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is RestaurantDeepLinkingModule.RestaurantsBanner
    }

    override fun getFriendlyErrorMessage(): String? {
        return null
    }

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        return withContext(Dispatchers.Default) {
            // Only the first emitted selected address is used; a null address yields Deferred
            // rather than a failure.
            val address = getAddressSessionUseCase.createSession()
                .selectedAddress
                .first() ?: return@withContext ResolveResult.Deferred

            // A null bundle or a missing key becomes an empty string, which the blank check
            // rejects without an entity bundle, unlike the format check below.
            val uuid: String = bundle?.getString("UUID").orEmpty()

            if (uuid.isBlank()) {
                return@withContext ResolveResult.ResolveFailed(
                    ResolveResult.ResolveFailed.FailureReason.INVALID_DEEPLINK,
                    ResolveResult.ResolveFailed.FailureType.INVALID_URL.key
                )
            }

            if (!uuid.isUuid()) {
                return@withContext ResolveResult.ResolveFailed(
                    ResolveResult.ResolveFailed.FailureReason.INVALID_DEEPLINK,
                    ResolveResult.ResolveFailed.FailureType.INVALID_URL.key,
                    bundleOf("entity_id" to uuid)
                )
            }

            // If the lookup runs past 10000 ms, withTimeoutOrNull cancels it, including the
            // collector, and returns null, which maps to APP_ERROR with DESTINATION_DATA_ERROR.
            return@withContext withTimeoutOrNull(10000L) {
                fetchBannerResolverResult(address, uuid)
            }
                ?: ResolveResult.ResolveFailed(
                    ResolveResult.ResolveFailed.FailureReason.APP_ERROR,
                    ResolveResult.ResolveFailed.FailureType.DESTINATION_DATA_ERROR.key,
                    bundleOf("entity_id" to uuid)
                )
        }
    }
}
