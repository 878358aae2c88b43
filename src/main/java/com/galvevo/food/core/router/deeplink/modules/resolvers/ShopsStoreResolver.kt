/*
 * Decides whether a shop deep link can be opened for the user's selected address, using the shops
 * landing list repository as the record of known shops. resolve reads the address from a fresh
 * session and the shop id from the bundle. Inside one timeout it checks the already loaded landing
 * list first, and only when that gives no answer does it fetch the list for the address. The fetch
 * reports through callbacks, so a CompletableDeferred turns its callback into a suspending result.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import address.domain.SessionAddressFactory

import android.os.Bundle

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule

import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult

/**
 * Resolves shop deep links against the shops landing list of the selected address, fetching the landing list
 * when the shop is not already known for that address.
 */
class ShopsStoreResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val shopsLandingListRepository: ShopsLandingListRepository,
) : DeeplinkResolver {

    companion object {
        const val FRIENDLY_ERROR_MESSAGE = "Store not found at selected location"

        const val ERROR_STORE_NOT_FOUND = "store_not_found"
        const val ERROR_INVALID_STORE_ID = "invalid_store_id"
        const val ERROR_API_TIMEOUT_ERROR = "api_call_timeout"
    }

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean =
        deepLinkRoute is ShopsDeepLinkingModule.Shop

    override suspend fun resolve(bundle: Bundle?): ResolveResult = withContext(Dispatchers.IO) {
        val session = getAddressSessionUseCase.createSession()
        // If the selected-address flow ends without an address or its first value is null,
        // resolution is deferred instead of failed.
        val currentAddress = session.selectedAddress.firstOrNull() ?: return@withContext ResolveResult.Deferred
        // Bundle.getInt returns 0 for a missing key, so this failure branch is taken only when the
        // bundle itself is null.
        val shopId = bundle?.getInt("restaurant_id")
            ?: return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                engineeringReason = ERROR_INVALID_STORE_ID
            )

        // The 10000 ms limit covers both the cached check and the fetch. When it expires, the null
        // result becomes an ENTITY_NOT_FOUND failure tagged api_call_timeout.
        return@withContext withTimeoutOrNull(10000) {
            // Check if we already have a shop on the repo
            getResolverResultForExistingShops(shopId, currentAddress) ?: fetchStoreResolverResult(
                shopId,
                currentAddress
            )
        } ?: ResolveResult.ResolveFailed(
            reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
            engineeringReason = ERROR_API_TIMEOUT_ERROR
        )
    }

    private suspend fun fetchStoreResolverResult(
        storeIdNumber: Int,
        currentAddress: AddressDTO
    ): ResolveResult {
        // The repository callback completes this deferred. Until then await suspends, and the
        // surrounding timeout can cancel the wait.
        val completableResult = CompletableDeferred<ResolveResult>()
        // A dismissed landing list yields Dismissed. Otherwise the shop is looked up again in the
        // list that has just loaded. The onResult callback is ignored.
        shopsLandingListRepository.fetchLandingList(
            currentAddress,
            onResolverResultAvailable = { _, dismissed ->
                if (dismissed) completableResult.complete(
                    ResolveResult.Dismissed
                )
                else completableResult.complete(getResolverResultForStoreId(storeIdNumber))
            },
            onResult = { _, _ -> })
        return completableResult.await()
    }

    private fun getResolverResultForExistingShops(
        storeIdNumber: Int,
        currentAddress: AddressDTO
    ): ResolveResult? {
        val assumedActiveShop = shopsLandingListRepository.getShop(storeIdNumber)
        // A cached shop counts only when the last landing list was loaded for this same address.
        // Returning null tells resolve to fetch.
        return if (currentAddress == ShopsLandingListRepository.instance.getLastLandingListAddress() && assumedActiveShop != null) ResolveResult.Successful() else null
    }

    private fun getResolverResultForStoreId(storeIdNumber: Int): ResolveResult =
        shopsLandingListRepository.getShop(storeIdNumber)?.let {
            ResolveResult.Successful()
        } ?: ResolveResult.ResolveFailed(
            reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
            engineeringReason = ERROR_STORE_NOT_FOUND
        )

    override fun getFriendlyErrorMessage(): String = FRIENDLY_ERROR_MESSAGE
}
