/*
 * Resolves a deep link that carries a brand id and a category id into a navigation bundle for a
 * store's category product grid. resolve waits for a selected session address, checks both bundle
 * values and looks up the signed-in user's cart store. Then, under a ten-second timeout, it tries
 * the cached landing list for that address before fetching a new one. Both paths end in
 * getPreferredCategoryResolverResult, which maps the brand to shop ids, asks the category use case
 * for a link and parses its href into a store id and a target ref. Callback-based repository and
 * use case calls are turned into suspend results through CompletableDeferred values that each
 * method awaits.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import address.domain.SessionAddressFactory
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import app.domain.session.IsSignedInUseCase
import app.fetch.FetchState
import extensions.getIntOrNull
import extensions.getStringOrNull
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import exposure.usecase.CategoryPreferredSectionUseCase
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first
import com.galvevo.domain.model.exposure.LinkDTO

/*
    Resolves a brand category deep link (brand_id, category_id) to a store's category product grid.
*/
@StabilityInferred(parameters = 0)
class ShopsBrandCategoryResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val getPreferredCategoryUseCase: CategoryPreferredSectionUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val shopsLandingListRepository: ShopsLandingListRepository
) : DeeplinkResolver {

    /**
     * These codes go into engineeringReason of ResolveFailed, and getFriendlyErrorMessage also
     * returns FRIENDLY_ERROR_MESSAGE.
     */
    companion object {
        const val FRIENDLY_ERROR_MESSAGE = "Store not found"
        const val ERROR_INVALID_BRAND_ID = "invalid_brand_id"
        const val ERROR_INVALID_CATEGORY_ID = "invalid_category_id"
        const val ERROR_CATEGORY_NOT_FOUND = "category_not_found"
        const val ERROR_API_TIMEOUT_ERROR = "api_call_timeout"
    }

    /**
     * Runs on Dispatchers.Default. When no address is selected yet, the result is Deferred, and
     * the bundle values are only checked after an address is known.
     */
    override suspend fun resolve(bundle: Bundle?): ResolveResult = withContext(Dispatchers.Default) {
        val address = getAddressSessionUseCase.createSession().selectedAddress.first() ?: return@withContext ResolveResult.Deferred
        val brandId = bundle?.getIntOrNull("brand_id")
        // A null bundle yields null for both ids. The category check runs first, so a bundle
        // missing both ids fails with invalid_category_id.
        val categoryId = bundle?.getStringOrNull("category_id")
            ?: return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                engineeringReason = ERROR_INVALID_CATEGORY_ID
            )
        if (brandId == null) {
            return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                engineeringReason = ERROR_INVALID_BRAND_ID
            )
        }
        val brandIdInt = brandId
        // This runs before the timeout block, so the cart reload does not count toward the 10000
        // ms limit.
        val existingCartStoreId = getExistingCartStoreId()
        /*
            Sometimes retail brands will have multiple stores with the same group ID
            We may have to call the network request first to get the brand ID match with the multiple stores.
            Here the code will move to fetchStoreResolverResult when getResolverResultFromExistingLandingListResults returns no result
        */
        return@withContext withTimeoutOrNull(10000L) {
            // A null from the cached path, because the address differs or no category matched,
            // falls through to a network fetch. If either path runs past the timeout,
            // withTimeoutOrNull returns null, which becomes api_call_timeout.
            getResolverResultFromExistingLandingListResults(brandIdInt, categoryId, existingCartStoreId, address) ?: fetchStoreResolverResult(brandIdInt, categoryId, existingCartStoreId, address)
        } ?: ResolveResult.ResolveFailed(
            reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
            engineeringReason = ERROR_API_TIMEOUT_ERROR
        )
    }

    /**
     * Turns the landing list fetch callback into a suspend result. A dismissed request completes
     * with Dismissed. Otherwise the category lookup runs in a scope built from the caller's
     * context, so it is cancelled along with the caller, and a null lookup becomes
     * category_not_found.
     */
    suspend fun fetchStoreResolverResult(brandIdInt: Int, categoryId: String, existingCartStoreId: Int?, address: AddressDTO): ResolveResult? {
        val completableResult = CompletableDeferred<ResolveResult?>()
        val coroutineScope = CoroutineScope(coroutineContext)
        shopsLandingListRepository.fetchLandingList(address, onResolverResultAvailable = { _, requestDismissed ->
            if (requestDismissed) {
                completableResult.complete(ResolveResult.Dismissed)
            } else {
                coroutineScope.launch {
                    completableResult.complete(
                        getPreferredCategoryResolverResult(brandIdInt, categoryId, existingCartStoreId)
                            ?: ResolveResult.ResolveFailed(
                                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                                engineeringReason = ERROR_CATEGORY_NOT_FOUND,
                            )
                    )
                }
            }
        }, onResult = {_, _->
            
        })
        return completableResult.await()
    }

    /**
     * Returns null for signed-out users without touching the cart. Otherwise it suspends until
     * reloadCart calls back, then takes the cart's restaurant id, which may itself be null.
     */
    private suspend fun getExistingCartStoreId() : Int? {
        if(isSignedInUseCase.invoke().not()) return null
        val completableResult: CompletableDeferred<Int?> = CompletableDeferred()
        RestaurantCartRepository.getInstance().reloadCart { cartDTO, _ ->
            completableResult.complete(cartDTO?.restaurant?.id)
        }
        return completableResult.await()
    }

    /**
     * Shop ids come from the repository's landing list data, so this has to follow a landing list
     * load for the address. An empty id list fails at once with the friendly message, while an
     * error, a missing href or an href that does not match completes with null.
     */
    suspend fun getPreferredCategoryResolverResult(brandIdInt : Int, categoryId: String, existingCartStoreId: Int?) : ResolveResult? {
        val completableResult: CompletableDeferred<ResolveResult?> = CompletableDeferred()
        val shopIDsForGroupID = shopsLandingListRepository.getShopIDsForGroupID(brandIdInt)
        if (shopIDsForGroupID.isEmpty()) {
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = "no_partner_match",
                customFriendlyMessage = FRIENDLY_ERROR_MESSAGE
            )
        }
        val coroutineScope = CoroutineScope(coroutineContext)
        getPreferredCategoryUseCase.fetchCategorySection(coroutineScope, categoryId, shopIDsForGroupID, existingCartStoreId)  { response ->
            when(response) {
                is FetchState.Error -> completableResult.complete(null)
                is FetchState.Fetched -> {
                    val href = (response.result as LinkDTO).href
                    if (href == null) { completableResult.complete(null) }
                    else {
                        // href will be of the following format "/retail/landing/stores/2019/categories/6344/product_grid" OR
                        // "/retail/landing/stores/2019/tags/featured/product_grid" from above we need to extract 2019 & 6344
                        val regex = "^/retail/landing/stores/(\\d+)/categories/(.+)/product_grid\$".toRegex()
                        val matchResult: MatchResult? = regex.find(href)
                        if (matchResult == null) {
                            completableResult.complete(null)
                        } else {
                            val (shopId, targetRef) = matchResult.destructured
                            // toInt or getShop may throw, and any exception completes with null
                            // rather than ending the resolve with an error.
                            try {
                                val shop = ShopsLandingListRepository.instance.getShop(shopId.toInt())
                                if (shop != null && !shop.showRetailInsteadOfMenu) {
                                    completableResult.complete(null)
                                }
                                completableResult.complete(
                                    getSuccessResolverResult(categoryId, targetRef, (response.result as LinkDTO).targetType, shopId.toInt())
                                )
                            }
                            catch (e: Exception) {
                                completableResult.complete(null)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
        return completableResult.await()
    }

    suspend fun getResolverResultFromExistingLandingListResults(brandIdInt : Int, categoryId : String, existingCartStoreId: Int?, address: AddressDTO?) : ResolveResult? {
        // Cached landing list results are reused only when the address equals the last loaded one.
        // Any other address returns null, which sends resolve to the fetch path.
        if (address != shopsLandingListRepository.getLastLandingListAddress()) return null
        return getPreferredCategoryResolverResult(brandIdInt, categoryId, existingCartStoreId)
    }

    /**
     * The navigation bundle carries the parsed target ref, the store id and the link's targetType
     * as component_type.
     */
    private fun getSuccessResolverResult(categoryIdInput : String?, categoryId : String?, componentType : String?, storeId: Int) = ResolveResult.Successful(
        navigationBundle = Bundle().apply {
            putString("target_ref", categoryId)
            putInt("store_id", storeId)
            putString("component_type", componentType)
        }
    )

    /**
     * Accepts only ShopsBrandCategory routes from ShopsDeepLinkingModule.
     */
    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is ShopsDeepLinkingModule.ShopsBrandCategory
    }

    /**
     * Returns the same "Store not found" text that the empty shop id failure uses.
     */
    override fun getFriendlyErrorMessage(): String? {
        return FRIENDLY_ERROR_MESSAGE
    }
}
