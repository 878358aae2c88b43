/*
 * Resolves a shops banner deep link by finding the banner with the requested UUID in the shops
 * landing list and returning its type as a result extra. The session's selected address is read
 * first, then the repository's cached list is tried, and a fresh list is fetched only if that
 * misses. Both the cache lookup and the fetch share one ten-second time limit. A missing banner,
 * or running out of time, ends in a not-found failure.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import android.os.Bundle
import address.domain.SessionAddressFactory
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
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

class ShopsBannerResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val shopsLandingListRepository: ShopsLandingListRepository
) : DeeplinkResolver {

    /**
     * Runs on Dispatchers.Default and takes only the first emitted address. A null address returns
     * Deferred, so no lookup starts until an address has been selected.
     */
    override suspend fun resolve(bundle: Bundle?): ResolveResult = withContext(Dispatchers.Default) {
        // Without a selected address the banner cannot be resolved yet
        val address = getAddressSessionUseCase.createSession().selectedAddress.first()
            ?: return@withContext ResolveResult.Deferred

        // A null bundle or a missing "UUID" key leaves the id null, and that null is still
        // compared against banner UUIDs below.
        val bannerUUid = bundle?.getString("UUID")

        // The limit is 10000 ms and covers both lookups together. If a fetch callback arrives
        // after 10 s, the block is cancelled, yields null, and falls through to the not-found
        // failure.
        val result = withTimeoutOrNull(10000L) {
            getResolverResultFromExistingLandingList(
                address,
                bannerUUid
            ) ?: fetchBannerResolverResult(
                address,
                bannerUUid
            )
        }

        result ?: ResolveResult.ResolveFailed(
            ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
            ERROR_BANNER_NOT_FOUND
        )
    }

    /**
     * Turns the repository's callback API into a suspending call. Only onResolverResultAvailable
     * completes the deferred, and the onResult callback is ignored.
     */
    private suspend fun fetchBannerResolverResult(
        addressDTO: AddressDTO,
        bannerUuid: String?
    ): ResolveResult {
        val completion = CompletableDeferred<ResolveResult>()
        shopsLandingListRepository.fetchLandingList(
            addressDTO,
            onResolverResultAvailable = { landingList, isExternalPartner ->
                if (isExternalPartner) {
                    // External-partner lists skip the banner search entirely and dismiss the link.
                    completion.complete(ResolveResult.Dismissed)
                } else {
                    completion.complete(
                        getResolverResultFromLandingList(
                            landingList,
                            bannerUuid
                        )
                    )
                }
            },
            onResult = { _, _ ->
            }
        )
        // Suspends until the callback fires. If the callback never fires, only the outer timeout
        // ends the wait.
        return completion.await()
    }

    /**
     * Returns null for "not usable here" (no cached list, a different address, or no matching
     * banner), so the caller goes on to the network fetch.
     */
    private fun getResolverResultFromExistingLandingList(
        addressDTO: AddressDTO,
        bannerUuid: String?
    ): ResolveResult? {
        val landingList = shopsLandingListRepository.getLandingList().value ?: return null

        // The cached landing list is only usable for the address it was loaded for
        if (addressDTO != shopsLandingListRepository.getLastLandingListAddress()) {
            return null
        }

        val banners = extractBannersFromLandingList(landingList)

        // find returns the first match in layout order, so a duplicate UUID resolves to the
        // earliest banner.
        val targetBanner = banners.find { it.uuid == bannerUuid }
        return if (targetBanner != null) {
            val extras = Bundle().apply {
                putString(BANNER_TYPE, targetBanner.type)
            }
            ResolveResult.Successful(extras)
        } else {
            null
        }
    }

    /**
     * Unlike the cached variant, a miss here is a definite failure, so a fresh list without the
     * banner never triggers another fetch.
     */
    private fun getResolverResultFromLandingList(
        landingList: LandingListDTO?,
        bannerUuid: String?,
    ): ResolveResult {
        val banners = extractBannersFromLandingList(landingList)

        val targetBanner = banners.find { it.uuid == bannerUuid }
        return if (targetBanner != null) {
            val extras = Bundle().apply {
                putString(BANNER_TYPE, targetBanner.type)
            }
            ResolveResult.Successful(extras)
        } else {
            ResolveResult.ResolveFailed(
                ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                ERROR_BANNER_NOT_FOUND
            )
        }
    }

    /**
     * Keeps only large and deluxe banner layouts whose response value is a BannersDTO. Null lists,
     * layouts or responses are skipped and add no banners.
     */
    private fun extractBannersFromLandingList(landingList: LandingListDTO?): List<BannerDTO> {
        val bannerLayouts = mutableListOf<BannerDTO>()

        landingList?.layouts?.forEach { layout ->
            val value = layout?.response?.value
            if (value is BannersDTO &&
                (layout?.type == LandingListDTO.LayoutType.LARGE_BANNERS.type ||
                    layout?.type == LandingListDTO.LayoutType.DELUXE_BANNERS.type)
            ) {
                bannerLayouts.addAll(value.banners)
            }
        }
        return bannerLayouts
    }


    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is ShopsDeepLinkingModule.ShopsBanner
    }

    override fun getFriendlyErrorMessage(): String? = null

    companion object {
        /**
         * This key is private, so consumers of the Successful extras cannot read it through this
         * constant.
         */
        private const val BANNER_TYPE = "BANNER_TYPE"
        const val ERROR_BANNER_NOT_FOUND = "banner_not_found"
    }
}
