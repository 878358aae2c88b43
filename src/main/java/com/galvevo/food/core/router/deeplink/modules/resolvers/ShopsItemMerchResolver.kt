/*
 * Resolves an item-merch campaign deep link into a navigation bundle that points at the matching
 * merchandise swimlane. `resolve` runs on the IO dispatcher and waits for the session's first
 * selected address. It then reads the campaign UUID from the bundle and, within a 10-second limit,
 * looks the campaign up in the cached landing list. If the cache cannot be used, it fetches a
 * fresh list and suspends until the repository's callback reports. Both paths share `getItemMerch`
 * and `getBundles`, which scan the repository's merchandise swimlanes and package a match.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import kotlinx.coroutines.flow.first

import address.domain.SessionAddressFactory

import android.os.Bundle

import androidx.core.os.bundleOf

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule

import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult

class ShopsItemMerchResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val shopsLandingListRepository: ShopsLandingListRepository,
) : DeeplinkResolver {
    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        return withContext(Dispatchers.IO) {
            val selectedAddress =
                getAddressSessionUseCase.createSession().selectedAddress.first() ?: return@withContext ResolveResult.Deferred
            val itemMerchUUIDParam = bundle?.getString("UUID") ?: return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                engineeringReason = ERROR_INVALID_ITEM_MERCH_UUID
            )
            // The limit covers the cache lookup and the fetch together. When it elapses,
            // `withTimeoutOrNull` yields null, which becomes ENTITY_NOT_FOUND below. A
            // ResolveFailed from the fetch path is returned as it is.
            withTimeoutOrNull(10000) {
                getResolverResultFromExistingLandingList(
                    selectedAddress,
                    itemMerchUUIDParam
                )
                    ?: kotlin.run {
                            fetchItemMerchResolverResult(
                                addressDTO = selectedAddress,
                                itemMerchCampaignId = itemMerchUUIDParam
                            )
                        }
            } ?: ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ERROR_ITEM_MERCH_CAMPAIGN_NOT_FOUND
            )
        }
    }

    /**
     * Only the ItemMerchCampaign route is claimed by this resolver.
     */
    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute) = deepLinkRoute is ShopsDeepLinkingModule.ItemMerchCampaign

    override fun getFriendlyErrorMessage(): String? = null

    private suspend fun fetchItemMerchResolverResult(addressDTO: AddressDTO, itemMerchCampaignId: String): ResolveResult =
        run {
            // Turns the callback-based fetch into a suspension. If the callback never fires,
            // `await` waits until the outer timeout cancels it.
            val completable = CompletableDeferred<ResolveResult>()
            shopsLandingListRepository.fetchLandingList(
                address = addressDTO,
                onResolverResultAvailable = { _, isCancelled ->
                    if (isCancelled) {
                        // A cancelled fetch is reported as Dismissed rather than as a failure.
                        completable.complete(ResolveResult.Dismissed)
                    } else {
                        // The lookup runs only after the fetch has reported, so it reads the list
                        // as the repository now holds it.
                        val result = getResolverResultFromLandingList(itemMerchCampaignId)
                        completable.complete(result)
                    }
                },
                onResult = { _, _ -> /* Nothing to do */ }
            )
            completable.await()
        }

    private fun getResolverResultFromExistingLandingList(
        addressDTO: AddressDTO,
        itemMerchCampaignId: String
    ): ResolveResult? {
        // Null here sends `resolve` on to a fresh fetch. That happens when no list is loaded, when
        // the list was loaded for a different address (by AddressDTO equality), or when the
        // campaign is missing from it.
        if (shopsLandingListRepository.getLandingList().value == null) return null
        if (addressDTO != shopsLandingListRepository.getLastLandingListAddress()) return null
        getItemMerch(itemMerchCampaignId)?.let { itemMerchSwimlane ->
            return ResolveResult.Successful(
                navigationBundle = getBundles(itemMerchSwimlane)
            )
        } ?: return null
    }

    /**
     * Unlike the cached lookup, this never returns null. A campaign that is still missing after a
     * fetch fails with an empty engineering reason.
     */
    private fun getResolverResultFromLandingList(itemMerchCampaignId: String): ResolveResult {
        getItemMerch(itemMerchCampaignId)?.let { itemMerchSwimlane ->
            return ResolveResult.Successful(
                navigationBundle = getBundles(itemMerchSwimlane)
            )
        } ?: return ResolveResult.ResolveFailed(
            reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
            engineeringReason = ""
        )
    }

    /**
     * Returns the first pair whose swimlane data holds an entry with an equal campaignUuid. A null
     * swimlane or null data counts as no match. Reads from the repository's static `instance`, not
     * the constructor one.
     */
    private fun getItemMerch(itemMerchCampaignId: String): Pair<String, ItemMerchSwimlaneDTO>? =
        ShopsLandingListRepository.instance.getMerchandiseItemSwimlanes().find { pair ->
            pair.second.swimlane?.swimlaneData?.find { it.campaignUuid == itemMerchCampaignId } != null
        }

    /**
     * The bundle carries the pair's key, the swimlane type and its in-app title. The title is null
     * when the swimlane itself is null.
     */
    private fun getBundles(itemMerchSwimlane: Pair<String, ItemMerchSwimlaneDTO>): Bundle {
        return bundleOf(
            "swimlane_key" to itemMerchSwimlane.first,
            "swimlane_type" to itemMerchSwimlane.second.type,
            "title" to itemMerchSwimlane.second.swimlane?.titleInApp,
        )
    }

    companion object {
        const val ERROR_INVALID_ITEM_MERCH_UUID = "invalid_item_merch_uuid"
        const val ERROR_ITEM_MERCH_CAMPAIGN_NOT_FOUND = "item_merch_campaign_not_found"
    }
}
