/*
 * Turns a partner product-detail deep link into a navigation bundle holding a product id and a
 * store id. resolve reads id_type, identifier and partner_id from the incoming bundle and requires
 * a selected address. It then looks up the signed-in user's cart store. Within a ten-second limit
 * it uses the cached landing list when that list was loaded for the same address, and otherwise
 * fetches a fresh one. After that it asks the identifier section use case which store and product
 * the link points to. Callback-based repositories are bridged into suspend functions through
 * CompletableDeferred, and each failure comes back as ResolveFailed carrying one of the companion
 * reasons.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import address.domain.SessionAddressFactory
import android.os.Bundle
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import deeplink2.ResolveResult.ResolveFailed
import exposure.usecase.IdentifierPreferredSectionUseCase
import app.fetch.FetchState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.domain.session.IsSignedInUseCase
import kotlin.coroutines.coroutineContext
import com.galvevo.domain.model.exposure.LinkDTO
import com.galvevo.domain.model.ErrorResponseDTO

class PartnerPDPDorrirexResolverDorrirex(
        private val getAddressSessionUseCase: SessionAddressFactory,
        private val getPreferredProductDetailsUseCaseForDorrirex: IdentifierPreferredSectionUseCase,
        private val isSignedInUseCase: IsSignedInUseCase,
        private val shopsLandingListRepository: ShopsLandingListRepository): DeeplinkResolver {
    override fun getFriendlyErrorMessage(): String? {
        return FRIENDLY_ERROR_MESSAGE
    }

    /**
     * Only routes of the PartnerPDPDorrirex type are claimed, so every other route passes to other
     * resolvers.
     */
    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean =
        deepLinkRoute is ShopsDeepLinkingModule.PartnerPDPDorrirex

    override suspend fun resolve(bundle: Bundle?): ResolveResult =
        withContext(Dispatchers.IO) {
            val addressSession = getAddressSessionUseCase.createSession()
            // With no selected address the link is returned as Deferred instead of failing, so it
            // can be resolved later.
            val currentAddress = addressSession.selectedAddress.first() ?: return@withContext ResolveResult.Deferred
            val identifierType = bundle?.getString("id_type")
            val identifier = getIdentifier(bundle)
            val groupId = bundle?.getInt("partner_id")
            // The checks run in order, so a link missing several values reports only the first one
            // missing: the identifier type, then the identifier, then the group id.
            when {
                identifierType == null -> ResolveResult.ResolveFailed(ResolveFailed.FailureReason.LINK_NOT_MATCHED, ERROR_INVALID_IDENTIFIER_TYPE)
                identifier == null -> ResolveResult.ResolveFailed(ResolveFailed.FailureReason.LINK_NOT_MATCHED, ERROR_INVALID_IDENTIFIER)
                groupId == null -> ResolveResult.ResolveFailed(ResolveFailed.FailureReason.LINK_NOT_MATCHED, ERROR_INVALID_GROUP_ID)
                else -> {
                    // store ID of the signed-in user's current cart, if any
                    val existingCartStoreID = getExistingCartStoreId()
                    // The inner block always yields a non-null result, so null here comes only
                    // from the 10000 ms timeout. The cached lookup also returns null when its
                    // product lookup gives no answer. For example, a non-404 error on a matching
                    // address falls through to a fresh landing-list fetch and a second lookup.
                    withTimeoutOrNull(10000) {
                        // use existing landing list results if available, else fetch new results
                        getResolverResultFromExistingLandingListResults(groupId, existingCartStoreID, currentAddress, identifier, identifierType) ?:
                            fetchStoreResolverResult(groupId, identifier, identifierType, existingCartStoreID, currentAddress)
                    } ?: ResolveResult.ResolveFailed(reason = ResolveFailed.FailureReason.ENTITY_NOT_FOUND, engineeringReason = ERROR_API_TIMEOUT_ERROR, customFriendlyMessage = "Store not found")
                }
            }
        }



    private suspend fun fetchStoreResolverResult(groupId: Int, identifier: String, identifierType: String, existingCartStoreID: Int?, currentAddress: AddressDTO) : ResolveResult {
        val completableResult = CompletableDeferred<ResolveResult>()
        // The scope reuses the caller's context and Job, so coroutines launched from the callback
        // are cancelled when the surrounding timeout or caller is cancelled.
        val coroutineScope = CoroutineScope(coroutineContext)
        shopsLandingListRepository.fetchLandingList(currentAddress,
            onResolverResultAvailable = {shopsResponse, fromUser ->
                if(fromUser) {
                    // A result flagged as coming from the user ends resolution as Dismissed
                    // without any product lookup.
                    completableResult.complete(ResolveResult.Dismissed)
                } else {
                    coroutineScope.launch {
                        val resolverResult = getPreferredProductResolverResult(groupId, identifier, identifierType, existingCartStoreID)
                        completableResult.complete(
                            resolverResult ?: ResolveResult.ResolveFailed(
                                reason = ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                                engineeringReason = ERROR_PRODUCT_NOT_FOUND
                        ))
                    }

                }
            }
        ) { _, errorResponse ->
            // Only a failed fetch ends resolution here; a successful one is handled above.
            if (errorResponse != null) {
                // complete only takes effect once, so whichever callback completes first decides
                // the result.
                completableResult.complete(ResolveResult.ResolveFailed(
                    reason = ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                    engineeringReason = "landing_list_fetch_failed",
                    customFriendlyMessage = "Store not found"
                ))
            }
        }
        // Suspends until one of the two repository callbacks completes the deferred.
        return completableResult.await()
    }

    private suspend fun getExistingCartStoreId(): Int? {
        val shopIdCompletableResult = CompletableDeferred<Int?>()
        // Signed-out users skip the cart reload and resolve with no existing store.
        if(isSignedInUseCase()) {
            RestaurantCartRepository.getInstance().reloadCart { cartDTO, errorResponseDTO ->
                val storeID = cartDTO?.restaurant?.id
                shopIdCompletableResult.complete(storeID)
            }
        } else {
            shopIdCompletableResult.complete(null)
        }
        return shopIdCompletableResult.await()
    }

    private suspend fun getResolverResultFromExistingLandingListResults(groupId: Int, existingCartStoreID: Int?, currentAddress: AddressDTO,
                                                                        identifier: String, identifierType: String) : ResolveResult? {
        // The cache is only trusted when the last landing-list address equals the current one
        // under ==. Otherwise null tells resolve to fetch.
        return if(currentAddress == shopsLandingListRepository.getLastLandingListAddress()) {
            getPreferredProductResolverResult(groupId, identifier, identifierType, existingCartStoreID)
        }  else {
            null
        }
    }

    private suspend fun getPreferredProductResolverResult(groupId: Int , identifier: String, identifierType: String, existingCartStoreID: Int?) : ResolveResult? {
        val result: CompletableDeferred<ResolveResult?> = CompletableDeferred<ResolveResult?>()
        val eligibleGroupStores = shopsLandingListRepository.getShopIDsForGroupID(groupId)
        // An empty group list fails at once with no_partner_match, without calling the use case.
        if(eligibleGroupStores.isEmpty()) {
            return ResolveResult.ResolveFailed(
                reason = ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = "no_partner_match",
                customFriendlyMessage = FRIENDLY_MESSAGE_STORE_NOT_FOUND
            )
        }
        getPreferredProductDetailsUseCaseForDorrirex.fetchIdentifierSection(CoroutineScope(coroutineContext), identifierType, identifier, eligibleGroupStores,
            existingCartStoreID) {
            when(it) {
                is FetchState.Error -> {
                    val error = it.error as ErrorResponseDTO
                    // Only a 404 becomes a failure result, with the first eligible store id
                    // attached as restaurant_id. Any other error completes with null so the caller
                    // can fall back.
                    if (error.error?.httpResponseCode == 404) {
                        result.complete( ResolveResult.ResolveFailed(
                            reason = ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                            engineeringReason = ERROR_PRODUCT_NOT_FOUND,
                            customFriendlyMessage = FRIENDLY_ERROR_MESSAGE,
                            bundle = Bundle().apply {
                                putInt("restaurant_id", eligibleGroupStores.first())
                            }))
                    } else {
                        result.complete(null)
                    }
                }
                is FetchState.Fetched -> {
                    // For example, href "/retail/landing/stores/42/product_details/abc-1" yields
                    // store "42" and product "abc-1". An href that does not match, or a null href,
                    // resolves to null.
                    val location = (it.result as LinkDTO).href
                    val regex = "^/retail/landing/stores/(\\d+)/product_details/(.+)$".toRegex()
                    val matchResult = location?.let { regex.find(it) }
                    if (matchResult != null) {
                        val (storesID, productID) = matchResult.destructured
                        try {
                            // Digit runs too large for an Int throw NumberFormatException here,
                            // which the catch below turns into null.
                            val store = ShopsLandingListRepository.instance.getShop(storesID.toInt())
                            // the first completion wins, so such a store resolves to null
                            if (store != null && !store.showRetailInsteadOfMenu) {
                                result.complete(null)
                            }
                            result.complete(getSuccessResolverResult(productID, storesID.toInt()))
                        } catch (e: Exception) {
                            result.complete(null)
                        }
                    } else {
                        result.complete(null)
                    }
                }
                else -> {}
            }
        }
        return result.await()
    }

    private fun getSuccessResolverResult(productID: String, storesID: Int): ResolveResult {
        // The navigation bundle carries product_id as a String and store_id as an Int.
        return ResolveResult.Successful(navigationBundle = Bundle().apply {
            putString("product_id", productID)
            putInt("store_id", storesID)
        })
    }

    private fun getIdentifier(extra: Bundle?): String? {
        val identifierKey = "identifier"
        // If you want the value INT by default then you want to make sure to pass the default value -1 (inherently you cant compare an int )
        val intValue = extra?.getInt(identifierKey,-1)
        val stringValue = extra?.getString(identifierKey,null)
        // An identifier stored as the Int 7 returns "7". A String identifier makes getInt return
        // the default -1, so the String value is returned instead. A real Int value of -1 is read
        // the same way, so the String lookup is used for it too.
        return if(intValue == -1) stringValue else intValue.toString()
    }

    /**
     * The ERROR_ values are engineering reasons for logs and diagnostics, while the FRIENDLY_
     * values are messages meant for users.
     */
    companion object {
        const val ERROR_API_TIMEOUT_ERROR = "api_call_timeout"
        const val ERROR_INVALID_IDENTIFIER_TYPE = "invalid_identifier_type"
        const val ERROR_INVALID_IDENTIFIER = "invalid_identifier"
        const val ERROR_INVALID_GROUP_ID = "invalid_group_id"
        const val ERROR_PRODUCT_NOT_FOUND = "product_not_found_location"
        const val FRIENDLY_ERROR_MESSAGE = "Product not currently available at this store"
        const val FRIENDLY_MESSAGE_STORE_NOT_FOUND = "Store not found"
    }
}
