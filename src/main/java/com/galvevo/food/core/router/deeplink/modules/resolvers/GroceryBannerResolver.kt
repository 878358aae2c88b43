/*
 * Resolves a grocery banner deeplink by checking that the banner UUID in the link appears on the
 * grocery landing page for the user's selected address. resolve reads the address and the UUID,
 * then, under a timeout, picks a store, loads the landing layout, fills in each layout item's data
 * and searches the banner-type items for the UUID. The callback APIs of the shared
 * GroceryRepository.instance are turned into suspend calls with CompletableDeferred. Each outcome
 * becomes Successful, Dismissed, Deferred or ResolveFailed carrying one of the error codes below.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import address.domain.SessionAddressFactory
import android.os.Bundle
import androidx.core.os.bundleOf
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.GroceriesDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * Deeplink resolver for grocery banner deeplinks.
 *
 * ## Resolution Flow:
 *
 * 1. Get the user's selected address.
 * 2. Extract banner UUID from the "UUID" param of the query params.
 * 3. Get stores using user's address
 * 4. Get landing page
 * 5. Validate banner UUID
 * 6. Return Successful result
 *
 */
class GroceryBannerResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val ioDispatcher: CoroutineDispatcher,
) : DeeplinkResolver {
    companion object {
        const val ERROR_TIMEOUT = "grocery_banner_resolver_timeout"
        const val INVALID_BANNER_ID = "invalid_banner_id"
        const val ERROR_UNABLE_TO_RETRIEVE_STORE = "unable_to_retrieve_store"
        const val ERROR_UNABLE_TO_RETRIEVE_LANDING_LIST = "unable_to_retrieve_landing_list"
        const val ERROR_GROCERY_BANNER_NOT_FOUND = "grocery_banner_not_found"

        /**
         * Covers the store lookup, the landing list fetch and the per-item layout fetches
         * together, but not the address read in resolve.
         */
        private const val TIMEOUT_MILLIS = 10_000L
    }

    private fun extractBannerUuid(queryParams: Bundle?): String? {
        // The key looked up is "UUID". A missing, empty or whitespace-only value becomes null,
        // which resolve reports as LINK_NOT_MATCHED.
        val bannerUuid = queryParams?.getString("uuid".uppercase(Locale.ROOT))

        return if (bannerUuid.isNullOrBlank()) null else bannerUuid
    }

    /**
     * Picks the previously used store if it is in the list, otherwise the default
     * store, otherwise the first one.
     */
    private fun findPreferredStore(stores: List<StoreDTO>): StoreDTO {
        // An empty previous ID skips the lookup and falls through to the default store.
        val lastStoreID = GroceryRepository.instance.getPreviousStoreID()

        if (lastStoreID.isNotEmpty()) {
            val lastStore = stores.firstOrNull { it.storeID == lastStoreID }
            if (lastStore != null) {
                return lastStore
            }
        }

        // The list must be non-empty, because first() throws otherwise; getStore only calls this
        // with a non-empty list. Example: stores A (default false) and B (default true) with
        // previous ID "C" gives B.
        return stores.firstOrNull { it.default == true } ?: stores.first()
    }

    /**
     * Fetches the initial grocery landing page list from the repository for a given store and address,
     * keeping only the items that have an endpoint.
     */
    private suspend fun getInitialGroceryLandingList(
        store: StoreDTO,
        address: AddressDTO,
    ): List<GroceriesLayoutDTO>? {
        // Completed exactly once from the repository callback. If the callback never fires, await
        // stays suspended until the timeout in resolve cancels it.
        val result = CompletableDeferred<List<GroceriesLayoutDTO>?>()
        GroceryRepository.instance.getLayout(
            store.storeID,
            address.latitude,
            address.longitude,
        ) { groceryLandingResponse, errorDTO ->
            if (errorDTO != null) {
                result.complete(null)
            } else if (groceryLandingResponse == null) {
                result.complete(null)
            } else {
                // Items without an endpoint are dropped here, so getLayoutData never requests data
                // for them.
                result.complete(
                    groceryLandingResponse.groceriesLayout.filter { it.endpoint != null },
                )
            }
        }
        return result.await()
    }

    /**
     * Loads the initial grocery landing list and then fetches detailed layout data for each item.
     */
    private suspend fun getLandingList(
        store: StoreDTO,
        address: AddressDTO,
    ): List<GroceriesLayoutDTO>? {
        val landingList = getInitialGroceryLandingList(store, address) ?: return null

        return getLayoutData(landingList)
    }

    private suspend fun getLayoutData(landingList: List<GroceriesLayoutDTO>): List<GroceriesLayoutDTO> {
        // Needed because with zero items no callback would ever fire, and the deferred below would
        // never complete.
        if (landingList.isEmpty()) {
            return emptyList()
        }

        val result = CompletableDeferred<List<GroceriesLayoutDTO>>()
        // Thread-safety is necessary to prevent race conditions.
        val count = AtomicInteger(0)

        for (item in landingList) {
            // All requests are started at once, and their callbacks may finish in any order. The
            // counter completes the deferred only when the last callback reports; with 3 items,
            // the third callback to run sees 3.
            GroceryRepository.instance.getLayoutData(item) { response, errorDTO ->
                if (errorDTO == null && response != null) {
                    // On error the item keeps its existing data and still counts toward
                    // completion. One failed item therefore does not fail the whole list; it only
                    // cannot match the banner.
                    item.data =
                        GroceryRepository.instance.getLayoutResponseDto(item.type, response)
                }

                if (count.incrementAndGet() == landingList.size) {
                    result.complete(landingList)
                }
            }
        }

        return result.await()
    }

    private suspend fun getStore(address: AddressDTO): StoreResult {
        val result = CompletableDeferred<StoreResult>()
        // An error maps to Error, while a null or empty list maps to OutOfBounds. This keeps
        // findPreferredStore from receiving an empty list.
        GroceryRepository.instance.getStores(address) { stores, error ->
            if (error != null) {
                result.complete(StoreResult.Error)
            } else if (stores == null || stores.isEmpty()) {
                result.complete(StoreResult.OutOfBounds)
            } else {
                val store = findPreferredStore(stores)
                result.complete(StoreResult.Success(store))
            }
        }
        return result.await()
    }

    private fun isValidBanner(
        bannerUuid: String,
        landingList: List<GroceriesLayoutDTO>,
    ): Boolean {
        // Only the first type code of each of these two view types qualifies.
        val validTypes =
            setOf(
                AdapterViewTypes.LARGE_BANNERS.type[0],
                AdapterViewTypes.OCCASIONS.type[0],
            )

        // Items whose data is not a List are skipped by the safe cast. The search stops at the
        // first banner with a matching uuid.
        return landingList
            .asSequence()
            .filter { it.type in validTypes }
            .mapNotNull { it.data as? List<BannerDTO> }
            .flatMap { it.asSequence() }
            .any { it.uuid == bannerUuid }
    }

    private suspend fun resolveBannerWithAddress(
        address: AddressDTO,
        bannerUuid: String,
    ): ResolveResult {
        val store = getStore(address)

        val store2 =
            when (store) {
                is StoreResult.Success -> store.store
                // No store serves this address, which is treated as a dismissal rather than a
                // failure.
                StoreResult.OutOfBounds -> return ResolveResult.Dismissed
                StoreResult.Error ->
                    return ResolveResult.ResolveFailed(
                        ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                        ERROR_UNABLE_TO_RETRIEVE_STORE,
                    )
            }

        val landingList =
            getLandingList(store2, address) ?: return ResolveResult.ResolveFailed(
                ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                ERROR_UNABLE_TO_RETRIEVE_LANDING_LIST,
            )

        return if (isValidBanner(bannerUuid, landingList)) {
            // The validated UUID is handed on to navigation under "nav_banner_uuid".
            ResolveResult.Successful(navigationBundle = bundleOf("nav_banner_uuid" to bannerUuid))
        } else {
            ResolveResult.ResolveFailed(
                ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                ERROR_GROCERY_BANNER_NOT_FOUND,
            )
        }
    }

    /**
     * Separates a failed store request from a request that returned no stores, so the two can map
     * to different results.
     */
    private sealed class StoreResult {
        data class Success(
            val store: StoreDTO,
        ) : StoreResult()

        data object OutOfBounds : StoreResult()

        data object Error : StoreResult()
    }

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean =
        deepLinkRoute is GroceriesDeepLinkingModule.GroceryBannerGeneric

    override fun getFriendlyErrorMessage(): String? = null

    override suspend fun resolve(queryParams: Bundle?): ResolveResult =
        withContext(ioDispatcher) {
            // The address is checked first. A missing address gives Deferred even when the UUID is
            // also invalid.
            val address = getAddressSessionUseCase.createSession().selectedAddress.first() ?: return@withContext ResolveResult.Deferred
            val bannerUuid =
                extractBannerUuid(queryParams)
                    ?: return@withContext ResolveResult.ResolveFailed(
                        ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                        INVALID_BANNER_ID,
                    )

            // resolveBannerWithAddress never returns null, so a null here can only mean the
            // timeout expired. That case maps to APP_ERROR.
            return@withContext withTimeoutOrNull(TIMEOUT_MILLIS) {
                resolveBannerWithAddress(address, bannerUuid)
            }
                ?: ResolveResult.ResolveFailed(
                    ResolveResult.ResolveFailed.FailureReason.APP_ERROR,
                    ERROR_TIMEOUT,
                )
        }
}
