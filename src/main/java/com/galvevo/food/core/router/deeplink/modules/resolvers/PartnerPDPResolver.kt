/*
 * Resolves a partner product-detail deep link into a navigation bundle holding a product id and a
 * store id. resolve reads the session address, the partner and product arguments and the current
 * cart's store. Then, under a 10-second timeout, it reuses the cached landing list when that list
 * was loaded for the same address, or else fetches a new one. Both paths run
 * getPreferredProductResolverResult, which maps the group to its store ids and asks the
 * preferred-product use case for a link. Callback-based calls complete a CompletableDeferred that
 * the suspending caller awaits.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import android.os.Bundle
import app.domain.session.IsSignedInUseCase
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.exposure.LinkDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import deeplink2.ResolveResult.ResolveFailed
import exposure.usecase.ProductPreferredSectionUseCase
import extensions.getIntArg
import extensions.getStringArg
import app.fetch.FetchState
import address.domain.SessionAddressFactory
import java.net.HttpURLConnection
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

class PartnerPDPResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val getPreferredProductDetailsUseCase: ProductPreferredSectionUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val shopsLandingListRepository: ShopsLandingListRepository,
) : DeeplinkResolver {

    /**
     * Returns null for a signed-out user without touching the cart. Otherwise it turns the
     * reloadCart callback into a suspend call, yielding the cart's restaurant id, or null when the
     * response or its restaurant is missing.
     */
    private suspend fun getExistingCartStoreId(): Int? {
        if (!isSignedInUseCase.invoke()) return null

        val cartStoreId = CompletableDeferred<Int?>()
        RestaurantCartRepository.getInstance()
            .reloadCart { cartResponseDTO, _ ->
                cartStoreId.complete(
                    cartResponseDTO?.restaurant?.id
                )
            }

        return cartStoreId.await()
    }

    /**
     * Returns a store-not-found failure at once when the group has no store ids. Otherwise it
     * awaits the first Fetched or Error callback, since Loading and Complete are ignored. A null
     * result tells the caller that no answer was reached.
     */
    private suspend fun getPreferredProductResolverResult(
        groupId: Int,
        productId: String,
        existingCartStoreId: Int?,
    ): ResolveResult? {
        val deferredResult = CompletableDeferred<ResolveResult?>()
        val storeIds =
            shopsLandingListRepository.getShopIDsForGroupID(groupId)

        if (storeIds.isEmpty()) {
            return ResolveResult.ResolveFailed(
                reason = ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = "no_partner_match",
                customFriendlyMessage = FRIENDLY_MESSAGE_STORE_NOT_FOUND
            )
        }

        // The scope shares the caller's coroutine context, so the fetch is cancelled together with
        // the caller, for example when resolve's timeout fires.
        getPreferredProductDetailsUseCase.fetchProductSection(
            scope = CoroutineScope(coroutineContext),
            productId = productId,
            storeIds = storeIds,
            storeId = existingCartStoreId,
            onResult = { fetchState ->
                when (fetchState) {
                    is FetchState.Error -> handlePreferredProductError(
                        response = fetchState,
                        shopIds = storeIds,
                        deferredResult = deferredResult
                    )

                    is FetchState.Fetched -> handlePreferredProductSuccess(
                        response = fetchState,
                        deferredResult = deferredResult
                    )

                    FetchState.Complete, is FetchState.Loading -> Unit
                }
            }
        )

        return deferredResult.await()
    }

    /**
     * The cached store ids are used only when the last landing list was loaded for an equal
     * address. A null, either from a different address or from a lookup that returned null, makes
     * resolve fall back to fetchStoreResolverResult.
     */
    private suspend fun getResolverResultFromExistingLandingListResults(
        groupId: Int,
        productId: String,
        existingCartStoreId: Int?,
        address: AddressDTO,
    ): ResolveResult? {
        return if (address == shopsLandingListRepository.getLastLandingListAddress()){
            getPreferredProductResolverResult(groupId, productId, existingCartStoreId)
        } else null
    }

    /**
     * Loads the landing list for the address and completes with the first outcome. A cancelled
     * request gives Dismissed, an available result runs the product lookup, and an error response
     * gives a store-not-found failure. CompletableDeferred ignores later complete calls, so only
     * the first outcome counts.
     */
    private suspend fun fetchStoreResolverResult(
        groupId: Int,
        productId: String,
        existingCartStoreId: Int?,
        address: AddressDTO
    ): ResolveResult? {
        val deferredResult = CompletableDeferred<ResolveResult?>()
        val scope = CoroutineScope(coroutineContext)
        shopsLandingListRepository.fetchLandingList(
            address = address,
            onResolverResultAvailable = { _, isRequestCancelled ->
                if (isRequestCancelled) {
                    deferredResult.complete(ResolveResult.Dismissed)
                } else {
                    // The lookup runs in a coroutine on the caller's scope. A null from it becomes
                    // a product-not-found failure, because no later fallback exists, so this
                    // method never returns null itself.
                    scope.launch {
                        val response =
                            getPreferredProductResolverResult(groupId, productId, existingCartStoreId)

                        deferredResult.complete(
                            response ?: ResolveResult.ResolveFailed(
                                reason = ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                                engineeringReason = ERROR_PRODUCT_NOT_FOUND
                            )
                        )
                    }
                }
            },
            onResult = { _, errorResponse ->
                // Only a failed fetch ends resolution here; a successful one is handled above.
                if (errorResponse != null) {
                    deferredResult.complete(ResolveResult.ResolveFailed(
                        reason = ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                        engineeringReason = "landing_list_fetch_failed",
                        customFriendlyMessage = FRIENDLY_MESSAGE_STORE_NOT_FOUND
                    ))
                }
            }
        )
        return deferredResult.await()
    }

    /**
     * Packs the ids under "product_id" and "store_id" as the navigation bundle of a successful
     * result.
     */
    private fun getSuccessResolverResult(
        productId: String,
        storeId: Int,
    ): ResolveResult {
        val bundle =
            Bundle().apply {
                putString("product_id", productId)
                putInt("store_id", storeId)
            }

        return ResolveResult.Successful(
            navigationBundle =
                bundle,
        )
    }

    /**
     * Only an HTTP 404 becomes a failure that carries the group's first store id as restaurant_id.
     * storeIds is non-empty here because the caller returns early on an empty list. Any other
     * code, or a missing error body, completes with null so that resolve can try the next path.
     */
    private fun handlePreferredProductError(
        response: FetchState.Error,
        shopIds: List<Int>,
        deferredResult: CompletableDeferred<ResolveResult?>,
    ) {
        val errorDto = response.error as ErrorResponseDTO
        when (errorDto.error?.httpResponseCode) {
            HttpURLConnection.HTTP_NOT_FOUND -> {
                deferredResult.complete(
                    ResolveResult.ResolveFailed(
                        reason = ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                        engineeringReason = ERROR_PRODUCT_NOT_FOUND,
                        bundle =
                            Bundle().apply {
                                putInt("restaurant_id", shopIds.first())
                            },
                        customFriendlyMessage = FRIENDLY_ERROR_MESSAGE
                    )
                )
            }

            else -> {
                deferredResult.complete(null)
            }
        }
    }

    private fun handlePreferredProductSuccess(
        response: FetchState.Fetched,
        deferredResult: CompletableDeferred<ResolveResult?>
    ) {
        deferredResult.complete(parseProductSuccessResponse(response))
    }

    // Accepts only links of the form /retail/landing/stores/{storeId}/product_details/{productId}
    // that point to a store shown as retail.
    private fun parseProductSuccessResponse(response: FetchState.Fetched): ResolveResult? {
        val href = (response.result as LinkDTO).href ?: return null
        // For example, "/retail/landing/stores/42/product_details/abc/1" gives storeId "42" and
        // productId "abc/1", because the greedy last group takes everything after
        // product_details/.
        val regex = "^/retail/landing/stores/(\\d+)/product_details/(.+)\$".toRegex()
        val matchResult = regex.find(href) ?: return null
        val (storeId, productId) = matchResult.destructured
        try {
            // toInt throws on a digit string too large for Int, such as eleven digits, and the
            // catch below turns that into null.
            val storeIdInt = storeId.toInt()
            val isReallyRetail = shopsLandingListRepository.getShop(storeIdInt)?.showRetailInsteadOfMenu
            // A store missing from the repository, or one whose flag is false, gives null rather
            // than a failure.
            return if (isReallyRetail == true) {
                getSuccessResolverResult(productId, storeIdInt)
            } else null
        } catch (exception: Exception) {
            return null
        }
    }

    /**
     * Only the PartnerPDP route type is accepted.
     */
    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is ShopsDeepLinkingModule.PartnerPDP
    }

    /**
     * Runs on Dispatchers.Default. Every path returns a non-null result: Deferred, a failure,
     * Dismissed or Successful.
     */
    override suspend fun resolve(storeRouteData: Bundle?): ResolveResult {
        return withContext(Dispatchers.Default) {

            // Takes only the current value of the selected-address flow. With no address selected,
            // the link is deferred instead of failed.
            val address =
                getAddressSessionUseCase.createSession().selectedAddress.first()
                    ?: return@withContext ResolveResult.Deferred

            // A null bundle leaves both ids null. Because the product id is checked first, a link
            // missing both ids reports invalid_product_id.
            val groupId = storeRouteData?.getIntArg("partner_id")
            val productId = storeRouteData?.getStringArg("PRODUCT_ID")
            if (productId == null) {
                return@withContext ResolveResult.ResolveFailed(
                    reason = ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                    engineeringReason = ERROR_INVALID_PRODUCT_ID
                )
            }

            if (groupId == null) {
                return@withContext ResolveResult.ResolveFailed(
                    reason = ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                    engineeringReason = ERROR_INVALID_GROUP_ID
                )
            }

            // The cart is read before the timed block, so this wait does not count toward the 10
            // seconds.
            val existingCartStoreId = getExistingCartStoreId()

            // Try the cached landing list first, otherwise load it; give up after 10 seconds.
            val result = withTimeoutOrNull(10_000L) {
                // Tries the cached landing list first, and on null fetches a fresh list for the
                // same address.
                getResolverResultFromExistingLandingListResults(
                    groupId = groupId,
                    productId = productId,
                    existingCartStoreId = existingCartStoreId,
                    address = address
                ) ?: fetchStoreResolverResult(
                    groupId = groupId,
                    productId = productId,
                    existingCartStoreId = existingCartStoreId,
                    address = address
                )
            }

            // result is null only when the timeout expired, because fetchStoreResolverResult
            // always completes with a non-null value. This is why the fallback is labelled as an
            // API timeout.
            return@withContext result ?: ResolveResult.ResolveFailed(
                reason = ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ERROR_API_TIMEOUT_ERROR,
                customFriendlyMessage = FRIENDLY_MESSAGE_STORE_NOT_FOUND
            )
        }
    }

    /**
     * Resolver-level message, the same text used for the 404 product failure.
     */
    override fun getFriendlyErrorMessage(): String = FRIENDLY_ERROR_MESSAGE

    internal companion object {
        const val FRIENDLY_ERROR_MESSAGE = "Product not currently available at this store"
        const val FRIENDLY_MESSAGE_STORE_NOT_FOUND = "Store not found"
        const val ERROR_API_TIMEOUT_ERROR = "api_call_timeout"
        const val ERROR_PRODUCT_NOT_FOUND = "product_not_found_location"
        const val ERROR_INVALID_GROUP_ID = "invalid_group_id"
        const val ERROR_INVALID_PRODUCT_ID = "invalid_product_id"
    }
}
