/*
 * Turns a grocery product-detail deeplink into a navigation bundle or a failure result. resolve
 * runs on the IO dispatcher, reads the session's selected address and the product id, then gives
 * getPreferredProductResolverResult ten seconds to finish. That method gets the store ids for the
 * address, picks a default store, fetches the product detail, and maps the outcome to a
 * ResolveResult. Each callback-based repository or use-case call is bridged to suspension through
 * a CompletableDeferred that its callback completes once. On success, the matching catalogue
 * product is stored in GroceryRepository before the bundle carrying its catalogue key is returned.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import address.domain.SessionAddressFactory
import app.fetch.FetchState
import com.galvevo.domain.model.CoroutineDispatchers
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.exposure.GroceryProductDetailResponseDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.GroceriesDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import exposure.usecase.GroceryProductDetailUseCase
import android.os.Bundle
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

class GroceryPDPResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val getGroceryProductDetailUseCase: GroceryProductDetailUseCase,
    private val coroutineDispatchers: CoroutineDispatchers,
): DeeplinkResolver {
    /**
     * Engineering reasons identify the failure cause, while the friendly messages are the text
     * meant for display; several failure paths share the same friendly text.
     */
    companion object {
        const val ERROR_PRODUCT_NOT_FOUND = "product_not_found_location"
        const val ERROR_INVALID_PRODUCT_ID = "invalid_product_id"
        const val ERROR_NO_STORES_FOUND_FOR_ADDRESS = "no_stores_found"
        const val ERROR_API_ERROR = "api_error"
        const val FRIENDLY_ERROR_MESSAGE = "Item not available at your current store."
        const val FRIENDLY_MESSAGE_STORE_NOT_FOUND = "Store not found"
        const val ERROR_API_TIMEOUT_ERROR = "api_call_timeout"
    }

    /**
     * Suspends until the product-detail callback reports Error or Fetched, and returns that state.
     */
    private suspend fun getNetworkResource(
        productId: String,
        defaultStoreId: String,
        stores: List<String>
    ): FetchState {
        val deferred = CompletableDeferred<FetchState>()

        // The scope is built from the current coroutine context, so it shares the caller's Job
        // rather than starting an independent one.
        getGroceryProductDetailUseCase.fetchProductDetail(
            CoroutineScope(coroutineContext),
            productId, defaultStoreId, stores
        ) { productDetailResponseDTO ->
            when (productDetailResponseDTO) {
                is FetchState.Error, is FetchState.Fetched -> {
                    // Only terminal states complete the deferred, so the await below stays
                    // suspended through Loading; if no terminal state arrives, resolve's timeout
                    // is what ends the wait.
                    deferred.complete(productDetailResponseDTO)
                }

                else -> {
                    // Other states leave the deferred pending
                }
            }
        }

        return deferred.await()
    }

    /**
     * Picks a store, fetches the product detail for it and converts the fetch result into a
     * ResolveResult.
     */
    suspend fun getPreferredProductResolverResult(
        address: AddressDTO,
        productId: String
    ): ResolveResult {
        val deferredResult = CompletableDeferred<ResolveResult>()
        // This is null when the store lookup returned an error, and empty when it succeeded with
        // no stores; both cases fail with no_stores_found.
        val stores = getStoresIdsForAddress(address)

        if (stores.isNullOrEmpty()) {
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ERROR_NO_STORES_FOUND_FOR_ADDRESS,
                customFriendlyMessage = FRIENDLY_MESSAGE_STORE_NOT_FOUND
            )
        }

        val selectedStore = GroceryRepository.instance.getSelectedStore().value

        // Example: with no selected store and stores ["s1", "s2"], the default is "s1"; a selected
        // store's id is used as is, even if it is not in the list.
        val defaultStoreId = selectedStore?.storeID ?: stores.first()

        val productDetailResult = getNetworkResource(productId, defaultStoreId, stores)

        when (productDetailResult) {
            is FetchState.Error -> {
                // The 404-versus-other mapping happens in processUnsuccessfulResponse.
                val response = processUnsuccessfulResponse(productDetailResult.error as ErrorResponseDTO)
                deferredResult.complete(response)
            }
            is FetchState.Fetched -> {
                val response = processSuccessfulResponse(
                    defaultStoreId = defaultStoreId,
                    response = productDetailResult.result as GroceryProductDetailResponseDTO,
                )
                deferredResult.complete(response)
            }
            // getNetworkResource only returns Error or Fetched, so these states do not arrive
            // here.
            FetchState.Complete -> { }
            FetchState.Loading -> { }
        }

        return deferredResult.await()
    }

    /**
     * Yields the catalogue item, or null when the repository reports an error or no product.
     */
    private suspend fun getProduct(productId: String): ProductDTO? {
        val deferredResult = CompletableDeferred<ProductDTO?>()

        GroceryRepository.instance.getCatalogueItem(productId) { product, error ->
            val productDTO = if (error == null && product != null) {
                product
            } else {
                null
            }

            deferredResult.complete(productDTO)
        }

        return deferredResult.await()
    }

    /**
     * Returns null on a repository error and an empty list when the stores payload is null, so
     * callers can treat both as having no stores.
     */
    private suspend fun getStoresIdsForAddress(address: AddressDTO?): List<String>? {
        val deferredResult = CompletableDeferred<List<String>?>()

        GroceryRepository.instance.getStores(address) { stores: ArrayList<StoreDTO>?, error: ErrorResponseDTO? ->
            if (error != null) {
                deferredResult.complete(null)
            } else {
                deferredResult.complete(stores?.map { it.storeID } ?: emptyList())
            }
        }

        return deferredResult.await()
    }

    private suspend fun processSuccessfulResponse(
        defaultStoreId: String,
        response: GroceryProductDetailResponseDTO
    ): ResolveResult {
        // A null or empty detail list means the product is not offered anywhere in the requested
        // stores.
        if (response.productDetail.isNullOrEmpty()) {
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ERROR_PRODUCT_NOT_FOUND,
                customFriendlyMessage = FRIENDLY_ERROR_MESSAGE
            )
        }

        // Only the entry for the default store counts; for example, entries for "s2" alone with
        // default "s1" give product_not_found_location.
        val selectedProductDetailItem = response.productDetail?.firstOrNull { productDetail ->
            productDetail.storeCode == defaultStoreId
        } ?: return ResolveResult.ResolveFailed(
            reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
            engineeringReason = ERROR_PRODUCT_NOT_FOUND,
            customFriendlyMessage = FRIENDLY_ERROR_MESSAGE
        )

        // A null catalogue key skips the lookup and leaves pdpProduct null.
        val pdpProduct = selectedProductDetailItem.catalogueKey?.let {
            getProduct(it)
        }

        // The repository is updated even when pdpProduct is null, and before the result is
        // returned.
        GroceryRepository.instance.updatePdpProduct(pdpProduct)

        val args = Bundle()
        // The navigation bundle carries the catalogue key, not the incoming product id, and the
        // key may be null here.
        args.putString("GROC_CATALOGUE_KEY", selectedProductDetailItem.catalogueKey)
        return ResolveResult.Successful(
            navigationBundle = args
        )
    }

    private fun processUnsuccessfulResponse(error: ErrorResponseDTO): ResolveResult {
        // Example: an httpResponseCode of 404 gives product_not_found_location, while 500 or a
        // missing inner error gives api_error; the friendly message is the same either way.
        val is404Error = error.error?.httpResponseCode == 404

        return ResolveResult.ResolveFailed(
            reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
            engineeringReason = if (is404Error) ERROR_PRODUCT_NOT_FOUND else ERROR_API_ERROR,
            customFriendlyMessage = FRIENDLY_ERROR_MESSAGE
        )
    }

    /**
     * Only the grocery PDP route is claimed by this resolver.
     */
    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is GroceriesDeepLinkingModule.GroceryPDP
    }

    override fun getFriendlyErrorMessage(): String = FRIENDLY_ERROR_MESSAGE

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        return withContext(coroutineDispatchers.io) {
            // first() takes the flow's current selected address; with no address, resolution is
            // deferred rather than failed.
            val selectedAddress = getAddressSessionUseCase.createSession().selectedAddress.first()
                ?: return@withContext ResolveResult.Deferred

            // A bundle without GROC_PRODUCT_ID, or no bundle at all, is treated as an invalid
            // deeplink.
            val productId = bundle?.getString("GROC_PRODUCT_ID")
                ?: return@withContext ResolveResult.ResolveFailed(
                    reason = ResolveResult.ResolveFailed.FailureReason.INVALID_DEEPLINK,
                    engineeringReason = ERROR_INVALID_PRODUCT_ID,
                    customFriendlyMessage = FRIENDLY_MESSAGE_STORE_NOT_FOUND
                )

            // The 10000 ms limit covers the store lookup, the detail fetch and the catalogue
            // lookup together; on expiry withTimeoutOrNull yields null, which becomes
            // api_call_timeout.
            withTimeoutOrNull(10000L) {
                getPreferredProductResolverResult(selectedAddress, productId)
            } ?: ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ERROR_API_TIMEOUT_ERROR,
                customFriendlyMessage = FRIENDLY_MESSAGE_STORE_NOT_FOUND
            )
        }
    }
}
