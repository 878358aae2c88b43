/*
 * Resolves a restaurant brand-group deeplink by checking whether the brand id passed in the bundle
 * belongs to a restaurant group on the landing list for the session's selected address. resolve
 * runs on the Default dispatcher: it reads the first selected address, then reads and validates
 * the brand id. It then waits, under a ten-second timeout, for fetchGroupResolverResult. That
 * method turns the repository's callback into a suspending result. Membership is decided from the
 * landing layouts together with the restaurants the repository already holds.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import android.os.Bundle
import androidx.core.os.bundleOf
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.RestaurantDeepLinkingModule
import address.domain.SessionAddressFactory
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class RestaurantsGroupResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val restaurantLandingRepository: RestaurantLandingRepository
) : DeeplinkResolver {

    /**
     * Gathers group ids from RestaurantsDTO layouts only, reading the dynamic, semi-static and
     * restaurant-layout lists; null layouts, null responses and other layout types add nothing.
     */
    private fun extractGroupsFromLandingList(landingList: LandingListDTO?): List<Int> {
        val groupIds = mutableListOf<Int>()
        landingList?.layouts?.forEach {
            when (val layout = it?.response?.value) {
                is RestaurantsDTO -> {
                    groupIds += layout.dynamic?.mapNotNull { it.restaurantGroup?.id }.orEmpty()
                    groupIds += layout.semiStatic?.mapNotNull { it.restaurantGroup?.id }.orEmpty()
                    groupIds += layout.restaurantLayout
                        ?.mapNotNull { it.restaurant?.restaurantGroup?.id }
                        .orEmpty()
                }
            }
        }
        // Duplicates collapse while first-seen order is kept, e.g. [3, 5, 3] becomes [3, 5].
        return groupIds.distinct()
    }

    private suspend fun fetchGroupResolverResult(
        address: AddressDTO,
        brandId: Int
    ): ResolveResult {
        // Bridges the repository callback into a suspending result
        val completable = CompletableDeferred<ResolveResult>()

        // Only a callback with needsFade false completes the deferred, and onResult is ignored; if
        // that callback never arrives, await stays suspended until the caller's timeout cancels
        // it.
        restaurantLandingRepository.fetchLandingList(
            address,
            onResolverResultAvailable = { landingList, needsFade ->
                if (needsFade) {
                    // The dynamic answer is reported as an update, before the landing is
                    // complete; the landing's last callback decides.
                } else {
                    // A later non-fade callback cannot replace the first answer, because complete
                    // on an already completed deferred returns false and leaves the value
                    // unchanged.
                    completable.complete(getResolverResultFromLandingList(landingList, brandId))
                }
            },
            onResult = { _, _ ->
            }
        )

        return completable.await()
    }

    private fun getResolverResultFromLandingList(landingList: LandingListDTO?, brandId: Int): ResolveResult {
        // The layouts' answers reach their LiveData only once the main thread has taken them; the
        // restaurants the repository mapped from the dynamic answer are there already.
        val groupIds = extractGroupsFromLandingList(landingList) + restaurantLandingRepository.getRestaurants().mapNotNull { it.restaurant?.restaurantGroup?.id }
        // Only membership matters, so the match is the brand id itself; for example, ids [4, 9]
        // with brandId 9 succeed.
        val groupId = groupIds.firstOrNull { it == brandId }

        return if (groupId != null) {
            ResolveResult.Successful(
                eventBundle = bundleOf("entity_id" to brandId)
            )
        } else {
            ResolveResult.ResolveFailed(
                ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                ResolveResult.ResolveFailed.FailureType.RESTAURANT_GROUP_NOT_FOUND.key,
                bundleOf("entity_id" to brandId)
            )
        }
    }

    /**
     * Claims only the brand-group route; the other modules' routes are left to other resolvers.
     */
    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is RestaurantDeepLinkingModule.RestaurantBrandGroup
    }

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        return withContext(Dispatchers.Default) {
            // Without a selected address, the method returns Deferred before reading the bundle.
            val address =
                getAddressSessionUseCase.createSession().selectedAddress.first()
                    ?: return@withContext ResolveResult.Deferred

            // A null bundle and a missing key both end up as -1, which the next check rejects.
            val brandId = bundle?.getInt("brand-id", -1) ?: -1

            if (brandId == -1) {
                return@withContext ResolveResult.ResolveFailed(
                    ResolveResult.ResolveFailed.FailureReason.INVALID_DEEPLINK,
                    ResolveResult.ResolveFailed.FailureType.INVALID_URL_PATH.key,
                    bundleOf("entity_id" to brandId)
                )
            }

            // The limit is 10 × 1000 = 10,000 ms; on timeout, withTimeoutOrNull yields null, which
            // becomes an APP_ERROR failure.
            withTimeoutOrNull(10L * 1000) {
                fetchGroupResolverResult(address, brandId)
            } ?: return@withContext ResolveResult.ResolveFailed(
                ResolveResult.ResolveFailed.FailureReason.APP_ERROR,
                ResolveResult.ResolveFailed.FailureType.DESTINATION_DATA_ERROR.key,
                bundleOf("entity_id" to brandId)
            )
        }
    }

    /**
     * No custom message is supplied for failures.
     */
    override fun getFriendlyErrorMessage(): String? {
        return null
    }
}
