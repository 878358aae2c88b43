package com.galvevo.food.core.router.deeplink.modules.resolvers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import kotlinx.coroutines.flow.first

import address.domain.SessionAddressFactory

import android.os.Bundle

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.RestaurantDeepLinkingModule

import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult

class RestaurantsHotDealsResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val restaurantLandingRepository: RestaurantLandingRepository,
) : DeeplinkResolver {

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        return withContext(Dispatchers.IO) {
            // With no selected address the landing list cannot be fetched, so resolution is
            // deferred rather than failed.
            val address = getAddressSessionUseCase.createSession().selectedAddress.first()
                ?: return@withContext ResolveResult.Deferred
            // Without an answer from the landing list within 10 seconds the deeplink fails
            val result = withTimeoutOrNull(10_000L) {
                fetchResolverResult(address)
            } ?: ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ResolveResult.ResolveFailed.FailureType.DESTINATION_DATA_ERROR.key,
            )
            return@withContext result
        }
    }

    override fun getFriendlyErrorMessage(): String? {
        return null
    }

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is RestaurantDeepLinkingModule.RestaurantHotDeals
    }

    /**
     * onErrorLoad never completes the deferred, so a load error surfaces only when the caller's
     * 10-second timeout gives up. Only the first callback not flagged as an update decides the
     * result, because complete() ignores any later call.
     */
    private suspend fun fetchResolverResult(address: AddressDTO): ResolveResult {
        val result = CompletableDeferred<ResolveResult>()
        restaurantLandingRepository.fetchLandingList(address = address,
            onResolverResultAvailable = { _: LandingListDTO?, isUpdate: Boolean ->
                if (isUpdate) {
                    // The dynamic answer is reported as an update, before the deals answer is in;
                    // the landing's last callback, after the deals, decides.
                } else {
                    result.complete(getResolverResult())
                }
            },
            onResult = { _: LandingListDTO?, _: ErrorResponseDTO? ->
            },
        )
        return result.await()
    }

    private fun getDeals(): List<RestaurantDTO.DealDTO> {
        return restaurantLandingRepository.getDeals()
    }

    private fun getResolverResult(): ResolveResult {
        // Deals are read from the repository after the load, not from the callback's list; an
        // empty result maps to HOT_DEALS_NOT_FOUND.
        return if (getDeals().isEmpty().not()) {
            ResolveResult.Successful()
        } else {
            ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ResolveResult.ResolveFailed.FailureType.HOT_DEALS_NOT_FOUND.key,
            )
        }
    }
}
