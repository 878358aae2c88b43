/*
 * Turns an item-merch campaign deeplink into a successful result that carries the campaign's
 * swimlane key, type and title, or into a failure. resolve runs on the Default dispatcher. It
 * waits for the first selected address, defers when there is none, validates the "UUID" extra,
 * then loads the landing list under a 10-second cap. The repository's callback completes a
 * deferred, and only then are the repository's merchandise swimlanes searched. The lookup
 * therefore depends on fetchLandingList having reported first.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import android.os.Bundle
import androidx.core.os.bundleOf
import kotlinx.coroutines.flow.first
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.RestaurantDeepLinkingModule
import app.model2.isUuid
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import address.domain.SessionAddressFactory

internal class RestaurantsItemMerchResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val restaurantLandingRepository: RestaurantLandingRepository
) : DeeplinkResolver {

    override suspend fun resolve(bundle: Bundle?): ResolveResult = withContext(Dispatchers.Default) {
        val session = getAddressSessionUseCase.createSession()

        // first() suspends until the flow emits and takes only that value, so later address
        // changes don't affect this resolution.
        val currentAddress = session.selectedAddress.first()

        // no selected address yet
        if (currentAddress == null) {
            return@withContext ResolveResult.Deferred
        }

        // validacia dat
        val campaignId = bundle?.getString("UUID").orEmpty()

        // a null bundle and a missing key both become "" through orEmpty and fail here, without an
        // entity_id extra.
        if (campaignId.isBlank()) {
            return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.INVALID_DEEPLINK,
                engineeringReason = ResolveResult.ResolveFailed.FailureType.INVALID_URL.key
            )
        }

        // a present but malformed id is reported with entity_id so the bad value travels with the
        // failure.
        if (!campaignId.isUuid()) {
            return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.INVALID_DEEPLINK,
                engineeringReason = ResolveResult.ResolveFailed.FailureType.INVALID_URL.key,
                bundle = bundleOf(
                    "entity_id" to campaignId
                )
            )
        }

        // withTimeoutOrNull gives null after 10,000 ms, which maps to an APP_ERROR failure; if the
        // callback never fires, this is the only thing that ends the wait.
        return@withContext withTimeoutOrNull(10_000) {
            fetchItemMerchResolverResult(currentAddress, campaignId)
        } ?: ResolveResult.ResolveFailed(
            reason = ResolveResult.ResolveFailed.FailureReason.APP_ERROR,
            engineeringReason = ResolveResult.ResolveFailed.FailureType.DESTINATION_DATA_ERROR.key
        )
    }

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        // only ItemMerchCampaign routes are handled here.
        return deepLinkRoute is RestaurantDeepLinkingModule.ItemMerchCampaign
    }

    override fun getFriendlyErrorMessage(): String? {
        return null
    }

    private suspend fun fetchItemMerchResolverResult(address: AddressDTO, campaignId: String): ResolveResult {
        // bridges the repository callback to suspension; CompletableDeferred keeps only the first
        // complete call, and later calls return false.
        val result = CompletableDeferred<ResolveResult>()
        restaurantLandingRepository.fetchLandingList(
            address,
            onResolverResultAvailable = { _, isFaked ->
                when {
                    // a faked result dismisses the deeplink without searching swimlanes.
                    isFaked -> result.complete(ResolveResult.Dismissed)
                    else -> result.complete(getResolverResultFromLandingList(campaignId))
                }
            },
            onResult = { _, _ -> /* ignored */ }
        )
        return result.await()
    }

    private fun getResolverResultFromLandingList(campaignId: String): ResolveResult {

        // runs inside the callback, so the swimlanes are read after the landing list has been
        // delivered.
        val itemMerch = getItemMerch(campaignId)

        if (itemMerch == null) {
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ResolveResult.ResolveFailed.FailureType.ITEM_MERCH_CAMPAIGN_NOT_FOUND.key,
                bundle = bundleOf("entity_id" to campaignId)
            )
        }

        val bundles = getBundles(campaignId, itemMerch)

        return ResolveResult.Successful(bundles.first, bundles.second)
    }

    private fun getItemMerch(campaignId: String): Pair<String, ItemMerchSwimlaneDTO>? {
        // returns the first (key, swimlane) pair whose data holds the campaign; a null swimlane or
        // null data counts as no match, because null == true is false.
        return restaurantLandingRepository
            .getMerchandiseItemSwimlanes()
            .find { swimlanePair ->
                swimlanePair.second.swimlane
                    ?.swimlaneData
                    ?.any { it.campaignUuid == campaignId } == true
            }
    }

    private fun getBundles(
        campaignId: String,
        itemMerch: Pair<String, ItemMerchSwimlaneDTO>
    ): Pair<Bundle, Bundle> {
        val resultMessageExtras = bundleOf(
            "entity_id" to campaignId
        )

        // the title is null when the swimlane itself is null.
        val legacyPayload = bundleOf(
            "swimlane_key" to itemMerch.first,
            "swimlane_type" to itemMerch.second.type,
            "title" to itemMerch.second.swimlane?.titleInApp
        )

        // the first bundle holds the result extras and the second holds the legacy payload,
        // matching the argument order of Successful.
        return Pair(resultMessageExtras, legacyPayload)
    }
}
