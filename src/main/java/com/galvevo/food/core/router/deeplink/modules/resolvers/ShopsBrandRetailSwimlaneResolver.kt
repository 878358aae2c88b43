/*
 * Turns a brand retail swimlane deep link into a navigation bundle that holds a store id, a
 * category target and a component type. resolve reads the selected session address and the brand
 * and swimlane ids from the bundle, looks up the signed-in user's cart store, then works under a
 * 10-second timeout. It reuses the cached landing list when its address matches and otherwise
 * fetches the list and waits on its callbacks. Both paths end in
 * getPreferredCategoryResolverResult, which maps the brand to shop ids, asks the campaign use case
 * for a link and parses its href. Callback APIs are bridged to suspend code through
 * CompletableDeferred values; once one is completed, later complete calls have no effect.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import address.domain.SessionAddressFactory
import android.os.Bundle
import app.domain.session.IsSignedInUseCase
import app.fetch.FetchState
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import exposure.usecase.CampaignPreferredSectionUseCase
import extensions.getStringSafe
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first
import com.galvevo.domain.model.exposure.LinkDTO

/**
 * Stateless between calls; every resolve builds its own deferreds and scopes, so the collaborators
 * hold any shared state.
 */
class ShopsBrandRetailSwimlaneResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val getPreferredCampaignUseCase: CampaignPreferredSectionUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val shopsLandingListRepository: ShopsLandingListRepository
) : DeeplinkResolver {

    companion object {
        /**
         * Shown to the user; the constants below are engineering reasons attached to failed
         * results.
         */
        const val FRIENDLY_ERROR_MESSAGE = "Store not found"
        const val ERROR_INVALID_SWIMLANE_ID = "invalid_swimlane_id"
        const val ERROR_INVALID_BRAND_ID = "invalid_brand_id"
        const val ERROR_API_TIMEOUT_ERROR = "api_call_timeout"
        const val ERROR_SWIMLANE_NOT_FOUND = "swimlane_not_found"
        const val ERROR_API_CALL_FAILED = "api_call_failed"
    }

    /**
     * Only ShopsRetailSwimlane routes reach resolve.
     */
    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean =
        deepLinkRoute is ShopsDeepLinkingModule.ShopsRetailSwimlane

    override fun getFriendlyErrorMessage(): String = FRIENDLY_ERROR_MESSAGE

    /**
     * Runs on Dispatchers.Default; when no address is selected yet the link is returned as
     * Deferred rather than failed.
     */
    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        return withContext(Dispatchers.Default) {
            // Only the first emission of the selected address flow is read.
            val address = getAddressSessionUseCase
                .createSession()
                .selectedAddress
                .first()
                ?: return@withContext ResolveResult.Deferred
            // Bundle.getInt returns 0 when the key is absent, so brandId is read only when the
            // key is present and is null otherwise.
            val brandId = bundle?.takeIf { it.containsKey("brand_id") }?.getInt("brand_id")
            // The swimlane id arrives under the "UUID" key.
            val retailSwimlaneId = bundle?.getStringSafe("UUID")

            // The swimlane id is checked first, so a bundle missing both ids reports
            // invalid_swimlane_id.
            if (retailSwimlaneId == null) {
                // Return LinkNotMatched failure when the retailSwimlaneId is not available
                return@withContext ResolveResult.ResolveFailed(
                    reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                    engineeringReason = ERROR_INVALID_SWIMLANE_ID
                )
            }

            if (brandId == null) {
                // Return LinkNotMatched failure when the brandId is not available
                return@withContext ResolveResult.ResolveFailed(
                    reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                    engineeringReason = ERROR_INVALID_BRAND_ID
                )
            }
            // Read before the timeout block, so waiting on the cart reload is not bounded by the
            // 10 seconds below.
            val existingCartStoreId = getExistingCartStoreId()

            // A null from the cached path, whether from an address mismatch or a failed lookup,
            // falls through to a network fetch. A null from the whole block is reported the same
            // way as a timeout.
            withTimeoutOrNull(10000L) {
                // Attempting to get resolver result from cached current landing list if available
                getResolverResultFromExistingLandingListResults(
                    brandId,
                    retailSwimlaneId,
                    existingCartStoreId,
                    address
                )
                    ?: // If not available, will make call to api to fetch the shops list of the address.
                    fetchStoreResolverResult(
                        brandId,
                        retailSwimlaneId,
                        existingCartStoreId,
                        address
                    )
            } ?: ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ERROR_API_TIMEOUT_ERROR
            )
        }
    }

    private suspend fun getResolverResultFromExistingLandingListResults(
        brandId: Int,
        retailSwimlaneId: String,
        existingCartStoreId: Int?,
        address: AddressDTO
    ): ResolveResult? {
        // A different address makes the cached shop data unusable, so null sends resolve to the
        // fetch path.
        return if (address == shopsLandingListRepository.getLastLandingListAddress()) {
            getPreferredCategoryResolverResult(brandId, retailSwimlaneId, existingCartStoreId)
        } else {
            null
        }
    }

    private suspend fun fetchStoreResolverResult(
        brandId: Int,
        retailSwimlaneId: String,
        existingCartStoreId: Int?,
        address: AddressDTO
    ): ResolveResult? {
        // Will deliver the result or reject the request to this deferred object
        val coroutineScope = CoroutineScope(coroutineContext)
        // Completed by exactly one of the listeners below.
        val deferredResolverResult = CompletableDeferred<ResolveResult?>()
        // Fresh data completes with Dismissed; otherwise the preferred category lookup runs
        // against the repository's data.
        val onDeliveryListener: (LandingListDTO?, Boolean) -> Unit = { _, isFreshData ->
            if (isFreshData) {
                deferredResolverResult.complete(
                    ResolveResult.Dismissed
                )
            } else {
                // The scope wraps the caller's context, so this launch is a child of it and is
                // cancelled when the timeout cancels the caller.
                coroutineScope.launch {
                     getPreferredCategoryResolverResult(
                        brandId,
                        retailSwimlaneId,
                        existingCartStoreId
                    )?.let {
                       // A null lookup result becomes swimlane_not_found, so the await below never
                       // receives null from this listener.
                       deferredResolverResult.complete(it)
                    } ?: deferredResolverResult.complete(ResolveResult.ResolveFailed(
                         reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                         engineeringReason = ERROR_SWIMLANE_NOT_FOUND
                     ))
                }
            }
        }
        // A failure completes the deferred with a failed result, so the await below ends on a
        // delivery, a failure, or when the 10-second timeout in resolve cancels this coroutine.
        val onDeliveryFailedListener = { _: LandingListDTO?, error: ErrorResponseDTO? ->
            if (error != null) {
                deferredResolverResult.complete(ResolveResult.ResolveFailed(
                    reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                    engineeringReason = ERROR_API_CALL_FAILED
                ))
            }
        }
        // Which listener fires, and when, is decided by the repository.
        shopsLandingListRepository.fetchLandingList(
            address,
            onResolverResultAvailable = onDeliveryListener,
            onResult = onDeliveryFailedListener
        )
        // Suspends until a listener completes the deferred or the enclosing timeout cancels it.
        return deferredResolverResult.await()
    }

    private suspend fun getPreferredCategoryResolverResult(
        brandId: Int,
        retailSwimlaneId: String,
        existingCartStoreId: Int?
    ): ResolveResult? {
        // Will deliver the result or reject the request to this deferred object
        val deferredResolverResult = CompletableDeferred<ResolveResult?>()
        // Shop ids are read from the repository's current landing list data.
        val shopIds = shopsLandingListRepository.getShopIDsForGroupID(brandId)
        if (shopIds.isEmpty()) {
            // Returns at once without calling the campaign use case, and sets the friendly message
            // explicitly.
            return ResolveResult.ResolveFailed(
                ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                "no_partner_match",
                customFriendlyMessage = FRIENDLY_ERROR_MESSAGE
            )
        }
        val coroutineScope = CoroutineScope(coroutineContext)

        // Only Error and Fetched complete the deferred; any other state is ignored, and the await
        // keeps waiting.
        getPreferredCampaignUseCase.fetchCampaignSection(
            scope = coroutineScope,
            campaignUuid = retailSwimlaneId,
            storeIds = shopIds,
            storeId = existingCartStoreId
        ) { response ->
            when(response) {
                is FetchState.Error -> deferredResolverResult.complete(null)
                is FetchState.Fetched -> {
                    // The fetched result is cast to LinkDTO.
                    val targetHref = (response.result as LinkDTO).href
                    deferredResolverResult.complete(
                        if(targetHref != null) {
                            // For example,
                            // "/retail/landing/stores/42/categories/snacks/product_grid" yields
                            // storeId "42" and retailSwimlaneSectionId "snacks"; any other shape
                            // yields null.
                            val regex = Regex("^/retail/landing/stores/(\\d+)/categories/(.+)/product_grid$")
                            val match = regex.find(targetHref)
                            if (match != null) {
                                val (storeId, retailSwimlaneSectionId) = match.destructured
                                // A digit run beyond Int range, such as "99999999999", makes toInt
                                // throw, and the catch turns that into null.
                                try {
                                    val shopInfo = shopsLandingListRepository.getShop(storeId.toInt())
                                    if(shopInfo != null && !shopInfo.showRetailInsteadOfMenu) {
                                        // Completing with null first means the success result
                                        // built below is ignored, so the caller receives null.
                                        deferredResolverResult.complete(null)
                                    }
                                    // target_ref gets the category segment parsed from the href.
                                    getSuccessResolverResult(
                                        retailSwimlaneIdInput = retailSwimlaneId,
                                        retailSwimlaneId = retailSwimlaneSectionId,
                                        componentType = (response.result as LinkDTO).targetType,
                                        storeId = storeId.toInt()
                                    )
                                } catch (exception: Exception) {
                                    null
                                }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    )
                }
                else -> {}
            }
        }
        return deferredResolverResult.await()
    }

    private fun getSuccessResolverResult(
        retailSwimlaneIdInput: String,
        retailSwimlaneId : String,
        componentType: String?,
        storeId: Int
    ): ResolveResult {
        // The bundle keys are target_ref, store_id and component_type; component_type may be null.
        val extras = Bundle()
        extras.putString("target_ref", retailSwimlaneId)
        extras.putInt("store_id", storeId)
        extras.putString("component_type", componentType)
        return ResolveResult.Successful(navigationBundle = extras)
    }

    private suspend fun getExistingCartStoreId(): Int? {
        // Signed-out users get no store id and the cart is never reloaded.
        return if (isSignedInUseCase()) {
            val existingCartStoreIdDeferred = CompletableDeferred<Int?>()
            RestaurantCartRepository.getInstance().reloadCart(
                onResult = { cart, _ ->
                    existingCartStoreIdDeferred.complete(
                        cart?.restaurant?.id
                    )
                }
            )
            // There is no timeout here, so resolve waits for as long as the cart reload takes to
            // call back; a null cart or restaurant gives null.
            existingCartStoreIdDeferred.await()
        } else {
            null
        }
    }
}
