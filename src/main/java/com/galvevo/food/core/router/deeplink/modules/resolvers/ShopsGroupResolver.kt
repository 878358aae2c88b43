/*
 * Resolves a shops-group deep link by checking whether the brand id in the bundle matches a
 * restaurant group id in the landing list for the session's selected address. resolve first reads
 * the address, then the brand id. It then tries the landing list the repository already holds, and
 * starts a fresh fetch when that list is absent, was loaded for another address, or lacks the
 * brand. The repository's callback-based fetch is turned into a suspend call with a
 * CompletableDeferred, and the whole lookup is capped by a ten-second timeout.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import address.domain.SessionAddressFactory
import android.os.Bundle
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class ShopsGroupResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val shopsLandingListRepository: ShopsLandingListRepository,
) : DeeplinkResolver {

    companion object {
        const val ERROR_INVALID_GROUP_ID = "invalid_group_id"
        const val ERROR_GROUP_NOT_FOUND = "group_not_found"
        const val ERROR_API_TIMEOUT_ERROR = "api_call_timeout"

        const val FRIENDLY_ERROR_MESSAGE = "Store not found at selected location"
    }

    /**
     * Gathers group ids from every RestaurantsDTO layout, reading the dynamic, semiStatic and
     * restaurantLayout entries. Other layout types and null ids are skipped, duplicates are kept,
     * and a null list yields an empty result.
     */
    private fun extractGroupsFromLandingList(landingList: LandingListDTO?): List<Int> {
        return mutableListOf<Int>().apply {
            landingList?.let { it.layouts?.forEach { layout ->
                (layout?.response?.value as? RestaurantsDTO)?.let { restaurantLayout ->
                    addAll(restaurantLayout.dynamic?.mapNotNull { it.restaurantGroup?.id } ?: emptyList())
                    addAll(restaurantLayout.semiStatic?.mapNotNull { it.restaurantGroup?.id } ?: emptyList())
                    addAll(restaurantLayout.restaurantLayout?.mapNotNull{ it.restaurant?.restaurantGroup?.id } ?: emptyList())
                }
            } }
        }.toList()
    }

    // Completes once the repository delivers the first page of the landing list.
    private suspend fun fetchGroupResolverResult(addressDTO: AddressDTO, brandId: Int): ResolveResult {
        val completable = CompletableDeferred<ResolveResult>()
        // The first callback completes the deferred, and later calls to complete are ignored. A
        // cancelled fetch maps to Dismissed rather than a failure.
        shopsLandingListRepository.fetchLandingList(addressDTO, onResolverResultAvailable = { landingList, cancelled ->
            if (cancelled) {
                completable.complete(ResolveResult.Dismissed)
            } else {
                completable.complete(
                    getResolverResultFromLandingList(landingList, brandId),
                )
            }
        }) { _, _ -> }
        // Suspends until the callback fires; if it never fires, only the caller's timeout ends the
        // wait.
        return completable.await()
    }

    private fun getResolverResultFromExistingLandingList(addressDTO: AddressDTO, brandId: Int): ResolveResult? {
        val landingList = shopsLandingListRepository.getLandingList().value ?: return null
        // A held list is reused only when it was loaded for an address equal to the current one.
        if (addressDTO != shopsLandingListRepository.getLastLandingListAddress())
            return null
        // Returns null rather than a failure when the brand is absent, so the caller refetches
        // instead of giving up.
        return extractGroupsFromLandingList(landingList).firstOrNull { it == brandId }?.let {
            ResolveResult.Successful()
        }
    }

    private fun getResolverResultFromLandingList(landingList: LandingListDTO?, brandId: Int): ResolveResult {
        return extractGroupsFromLandingList(landingList).firstOrNull { it == brandId }?.let {
            ResolveResult.Successful()
        } ?: ResolveResult.ResolveFailed(
            reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
            engineeringReason = ERROR_GROUP_NOT_FOUND,
        )
    }

    /**
     * Only ShopsGroup routes are claimed by this resolver.
     */
    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is ShopsDeepLinkingModule.ShopsGroup
    }

    override fun getFriendlyErrorMessage() = FRIENDLY_ERROR_MESSAGE

    /**
     * All work runs on the Default dispatcher, including the cached lookup and the wait on the
     * fetch.
     */
    override suspend fun resolve(bundle: Bundle?) = withContext(Dispatchers.Default) {
        // Returns Deferred when the session has no selected address yet; first() takes the address
        // flow's current value.
        val address = getAddressSessionUseCase.createSession().selectedAddress.first()
            ?: return@withContext ResolveResult.Deferred

        // The failure branch applies only to a null bundle. Bundle.getInt returns 0 for a missing
        // key, so 0 goes on through the lookup as the brand id.
        val brandId = bundle?.getInt("brand-id")
            ?: return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                engineeringReason = ERROR_INVALID_GROUP_ID,
            )

        // The 10,000 ms limit covers both the held-list check and the fetch. A timeout gives null,
        // which becomes ENTITY_NOT_FOUND with the timeout engineering reason.
        withTimeoutOrNull(10_000L) {
            getResolverResultFromExistingLandingList(address, brandId) ?: fetchGroupResolverResult(address, brandId)
        }
            ?: ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ERROR_API_TIMEOUT_ERROR,
            )
    }
}
