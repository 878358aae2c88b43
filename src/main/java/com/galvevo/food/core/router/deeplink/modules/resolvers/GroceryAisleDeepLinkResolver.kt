/*
 * Resolves a grocery aisle deep link on the IO dispatcher, in this order: it waits for the
 * session's selected address, reads the aisle id from the bundle, then, within one 10 second
 * limit, fetches the address's store ids, picks the default store and fetches the aisle's details.
 * The store and aisle lookups are callback APIs, so each is turned into a suspend call through a
 * CompletableDeferred that its callback completes. The result is Deferred when no address is
 * selected, Successful with the aisle id in the navigation bundle, or ResolveFailed, whose
 * engineeringReason names the step that failed.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import address.domain.SessionAddressFactory
import android.os.Bundle
import androidx.core.os.bundleOf
import app.fetch.FetchState
import com.galvevo.domain.model.CoroutineDispatchers
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.exposure.GroceryAisleDetailResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.GroceriesDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import exposure.usecase.GroceryAisleDetailsUseCase
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Resolves a grocery aisle deep link: the aisle must be available at the store chosen for the
 * session address, the selected store when there is one, otherwise the address's first store.
 */
class GroceryAisleDeepLinkResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val getGroceryAisleDetailsUseCase: GroceryAisleDetailsUseCase,
    private val coroutineDispatchers: CoroutineDispatchers,
) : DeeplinkResolver {
    /**
     * The ERROR_ values go into engineeringReason of a failed result, and the FRIENDLY_ values
     * into customFriendlyMessage.
     */
    companion object {
        const val ERROR_AISLE_NOT_FOUND = "aisle_not_found_location"
        const val ERROR_INVALID_AISLE_ID = "invalid_aisle_id"
        const val ERROR_NO_STORES_FOUND_FOR_ADDRESS = "no_stores_found"
        const val ERROR_API_ERROR = "api_error"
        const val ERROR_API_TIMEOUT_ERROR = "api_call_timeout"
        const val FRIENDLY_ERROR_MESSAGE = "Aisle not available at your current store."
        const val FRIENDLY_MESSAGE_STORE_NOT_FOUND = "Store not found"
    }

    /**
     * Only GroceryAisle routes are accepted; resolve reads that route's ARG_AISLE_ID key.
     */
    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is GroceriesDeepLinkingModule.GroceryAisle
    }

    override fun getFriendlyErrorMessage(): String = FRIENDLY_ERROR_MESSAGE

    /**
     * Example: an aisle id of "37" parses to 37, while "37a", a value of another type or a missing
     * key ends with INVALID_DEEPLINK before any request is made.
     */
    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        return withContext(coroutineDispatchers.io) {
            // With no selected address yet the link is deferred, so it can be retried later.
            val selectedAddress = getAddressSessionUseCase.createSession().selectedAddress.first()
                ?: return@withContext ResolveResult.Deferred

            // The url matcher stores a numeric segment as an Int, anything else as a String.
            val aisleId = when (val value = bundle?.get(GroceriesDeepLinkingModule.GroceryAisle.ARG_AISLE_ID)) {
                is Int -> value
                is String -> value.toIntOrNull()
                else -> null
            } ?: return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.INVALID_DEEPLINK,
                engineeringReason = ERROR_INVALID_AISLE_ID,
                customFriendlyMessage = FRIENDLY_MESSAGE_STORE_NOT_FOUND,
            )

            // One limit covers the stores and the aisle details requests.
            withTimeoutOrNull(10000L) {
                // getAisleResolverResult never returns null, so a null here only means the 10
                // second limit passed.
                getAisleResolverResult(selectedAddress, aisleId)
            } ?: ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ERROR_API_TIMEOUT_ERROR,
                customFriendlyMessage = FRIENDLY_MESSAGE_STORE_NOT_FOUND,
            )
        }
    }

    private suspend fun getAisleResolverResult(address: AddressDTO, aisleId: Int): ResolveResult {
        val stores = getStoresIdsForAddress(address)
        // Null (stores request failed) and empty (no stores) both end here.
        if (stores.isNullOrEmpty()) {
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ERROR_NO_STORES_FOUND_FOR_ADDRESS,
                customFriendlyMessage = FRIENDLY_MESSAGE_STORE_NOT_FOUND,
            )
        }
        // A store selected in GroceryRepository wins even when it is not in stores; with no
        // selection, stores ["s1", "s2"] gives "s1".
        val defaultStoreId = GroceryRepository.instance.getSelectedStore().value?.storeID ?: stores.first()

        // A Fetched state whose result is not a GroceryAisleDetailResponseDTO is handled like an
        // error with no details, which gives api_error.
        return when (val state = getAisleDetails(aisleId, defaultStoreId, stores)) {
            is FetchState.Fetched -> (state.result as? GroceryAisleDetailResponseDTO)
                ?.let { processSuccessfulResponse(defaultStoreId, it) }
                ?: processUnsuccessfulResponse(null)
            is FetchState.Error -> processUnsuccessfulResponse(state.error as? ErrorResponseDTO)
            else -> processUnsuccessfulResponse(null)
        }
    }

    private suspend fun getAisleDetails(aisleId: Int, defaultStoreId: String, stores: List<String>): FetchState {
        // Only Error or Fetched completes this; other states leave it pending until the timeout.
        val deferred = CompletableDeferred<FetchState>()
        // The fetch runs in a scope built from this coroutine's context and job, so when the
        // timeout cancels this coroutine the fetch is cancelled with it. complete() keeps only the
        // first finishing state.
        getGroceryAisleDetailsUseCase.fetchAisleDetails(
            CoroutineScope(coroutineContext),
            aisleId, defaultStoreId, stores
        ) { state ->
            if (state is FetchState.Error || state is FetchState.Fetched) deferred.complete(state)
        }
        return deferred.await()
    }

    private suspend fun getStoresIdsForAddress(address: AddressDTO): List<String>? {
        val deferred = CompletableDeferred<List<String>?>()
        // An error gives null whatever the list holds. A null list with no error gives an empty
        // list; otherwise the stores are mapped to their storeID values.
        GroceryRepository.instance.getStores(address) { stores: ArrayList<StoreDTO>?, error: ErrorResponseDTO? ->
            deferred.complete(if (error != null) null else stores?.map { it.storeID } ?: emptyList())
        }
        return deferred.await()
    }

    /**
     * An aisle counts only when the default store is among its available stores.
     */
    private fun processSuccessfulResponse(defaultStoreId: String, response: GroceryAisleDetailResponseDTO): ResolveResult {
        // Example: default store "s1" with availableStores ["s2", "s3"] fails with
        // aisle_not_found_location.
        if (defaultStoreId !in response.availableStores) {
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ERROR_AISLE_NOT_FOUND,
                customFriendlyMessage = FRIENDLY_ERROR_MESSAGE,
            )
        }
        // The bundle carries the aisle id from the response, not the one parsed from the link.
        return ResolveResult.Successful(
            navigationBundle = bundleOf(GroceriesDeepLinkingModule.GroceryAisle.ARG_AISLE_ID to response.aisleId)
        )
    }

    /**
     * Only 404 counts as aisle not found; any other or missing status is reported as api_error.
     */
    private fun processUnsuccessfulResponse(error: ErrorResponseDTO?): ResolveResult {
        // Example: a 500 status or a null error gives api_error, while 404 gives
        // aisle_not_found_location.
        val is404Error = error?.error?.httpResponseCode == 404
        return ResolveResult.ResolveFailed(
            reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
            engineeringReason = if (is404Error) ERROR_AISLE_NOT_FOUND else ERROR_API_ERROR,
            customFriendlyMessage = FRIENDLY_ERROR_MESSAGE,
        )
    }
}
