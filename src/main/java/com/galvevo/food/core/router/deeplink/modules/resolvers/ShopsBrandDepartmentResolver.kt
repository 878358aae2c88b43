package com.galvevo.food.core.router.deeplink.modules.resolvers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import android.os.Bundle
import address.domain.SessionAddressFactory
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import exposure.usecase.DepartmentPreferredSectionUseCase
import extensions.getIntOrNull
import extensions.getStringOrNull
import app.fetch.FetchState
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.domain.session.IsSignedInUseCase
import com.galvevo.domain.model.exposure.LinkDTO

/**
 * Deep link resolver for Shops brand departments using a cache-first flow.
 */
class ShopsBrandDepartmentResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val getPreferredDepartmentUseCase: DepartmentPreferredSectionUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val shopsLandingListRepository: ShopsLandingListRepository
) : DeeplinkResolver {

    // Constants
    companion object {
        /**
         * Applies to the combined cache and reload steps in resolve, not to each call.
         */
        private const val API_CALL_TIMEOUT_MILLIS = 10000L
        const val ERROR_INVALID_DEPARTMENT_ID = "invalid_department_id"
        const val ERROR_INVALID_BRAND_ID = "invalid_brand_id"
        /**
         * Also returned as friendlyErrorMessage and used for the no-shops failure.
         */
        const val FRIENDLY_ERROR_MESSAGE = "Category not found at selected location"
        const val ERROR_API_TIMEOUT_ERROR = "api_call_timeout"
        const val ERROR_DEPARTMENT_NOT_FOUND = "department_not_found"
    }

    /**
     * Fetches department and shop data from the preferred departments API.
     *
     * Resolves the store ID, target reference, and component type when successful.
     *
     * @param brandId The brand ID whose shops are matched
     * @param departmentId The department ID to search for
     * @param existingCartStoreId Optional existing cart store ID for context and priority
     * @return ResolveResult with target_ref, store_id, and component_type if found, a failure if the brand has
     * no shops, null otherwise
     */
    suspend fun getPreferredDepartmentResolverResult(
        brandId: Int,
        departmentId: String,
        existingCartStoreId: Int?
    ): ResolveResult? {
        // Bridges the callback API to a suspending result. A CompletableDeferred keeps only its
        // first value, so later complete calls below are ignored.
        val completableDeferred = CompletableDeferred<ResolveResult?>()
        val shopIds = shopsLandingListRepository.getShopIDsForGroupID(brandId)

        // Returns a failure, not null, so callers treat a brand with no shops as final and skip
        // the landing list reload.
        if (shopIds.isEmpty()) {
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = "no_partner_match",
                customFriendlyMessage = FRIENDLY_ERROR_MESSAGE
            )
        }

        // The scope shares the caller's job, so work launched on it is cancelled when the timeout
        // in resolve expires.
        getPreferredDepartmentUseCase.fetchDepartmentSection(
            scope = CoroutineScope(coroutineContext),
            departmentId = departmentId,
            storeIds = shopIds,
            storeId = existingCartStoreId
        ) { departmentResult ->
            when (departmentResult) {
                is FetchState.Error -> completableDeferred.complete(null)

                is FetchState.Fetched -> {
                    // Parse the necessary target. Looking for the link of type '/retail/landing/stores/{id}/categories/{category_id}/rows'
                    val secondaryLinkString = (departmentResult.result as LinkDTO).href
                    secondaryLinkString?.let {
                        // Example: "/retail/landing/stores/42/categories/abc/rows" gives storeId
                        // "42" and categoryId "abc". The category group is greedy and may contain
                        // slashes.
                        val storeIdAndCategoryId = """^/retail/landing/stores/(\d+)/categories/(.+)/rows$""".toRegex()
                        val result = storeIdAndCategoryId.find(secondaryLinkString)

                        if (result != null) {
                            val (storeId, categoryId) = result.destructured
                            try {
                                // A digit run too long for Int makes toInt throw
                                // NumberFormatException, which the catch below turns into null.
                                val store = shopsLandingListRepository.getShop(storeId.toInt())

                                // A shop that exists without showRetailInsteadOfMenu completes
                                // with null here. Because the first completion wins, the success
                                // built just below is then discarded.
                                if (store != null && !store.showRetailInsteadOfMenu) {
                                    completableDeferred.complete(null)
                                }

                                // Reached for unknown shops too (getShop returned null), which
                                // still resolve with the parsed store id.
                                completableDeferred.complete(
                                    getSuccessResolverResult(
                                        departmentId,
                                        categoryId,
                                        (departmentResult.result as LinkDTO).targetType,
                                        storeId.toInt()
                                    )
                                )
                            } catch (_: Exception) {
                                completableDeferred.complete(null)
                            }
                        } else {
                            completableDeferred.complete(null)
                        }
                    } ?: completableDeferred.complete(null)
                }

                else -> {}
            }
        }

        // Suspends until Failed or Fetched arrives; other states leave it waiting, bounded only by
        // the timeout in resolve.
        return completableDeferred.await()
    }

    /**
     * Fetches store data from the landing list API as fallback.
     *
     * Reloads the landing list for the address and then resolves the preferred department again.
     * Used when the existing landing list results cannot be used.
     *
     * @param brandId The brand ID whose shops are matched
     * @param departmentId The department ID to fetch for
     * @param existingCartStoreId Optional existing cart store ID for context
     * @param selectedAddress The address to load the landing list for
     * @return ResolveResult from the preferred department resolution, dismissed if the landing list is empty,
     * or failure if no department was found
     */
    suspend fun fetchStoreResolverResult(
        brandId: Int,
        departmentId: String,
        existingCartStoreId: Int?,
        selectedAddress: AddressDTO
    ): ResolveResult? {
        val completableDeferred = CompletableDeferred<ResolveResult?>()
        // Captured while still in the coroutine, because the status callback is not a suspending
        // context and needs a scope to launch from.
        val scope = CoroutineScope(coroutineContext)

        shopsLandingListRepository.fetchLandingList(
            address = selectedAddress,
            onResolverResultAvailable = { status, isEmpty ->
                    if (isEmpty) {
                        // An empty landing list dismisses the link instead of reporting a failure.
                        completableDeferred.complete(ResolveResult.Dismissed)
                    }
                    else {
                        // Fetch department resolver result again from newly cached results and if available return success
                        scope.launch {
                            // Runs after the reload, so it reads the freshly cached shops for the
                            // brand. A null result becomes a department-not-found failure.
                            val preferredDepartmentResult = getPreferredDepartmentResolverResult(
                                brandId,
                                departmentId,
                                existingCartStoreId
                            )

                            completableDeferred.complete(
                                preferredDepartmentResult
                                    ?: ResolveResult.ResolveFailed(
                                        reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                                        engineeringReason = ERROR_DEPARTMENT_NOT_FOUND
                                    )
                            )
                        }
                    }
            },
            onResult = { list, error ->

            }
        )

        // Only onStatusUpdated completes the wait; onListAvailable has no effect on the result.
        return completableDeferred.await()
    }

    /**
     * Retrieves the current cart store ID from the repository if the user is signed in.
     *
     * @return The store ID of the current cart, or null if not signed in or no cart store exists
     */
    private suspend fun getExistingCartStoreId(): Int? {
        // Guests skip the cart reload and get no cart store priority.
        if (!isSignedInUseCase.invoke()) return null
        val completableDeferred = CompletableDeferred<Int?>()

        RestaurantCartRepository.getInstance().reloadCart(
            onResult = { dto, _ ->
                val storeId = dto?.restaurant?.id
                completableDeferred.complete(storeId)
            }
        )
        
        // Called before the timeout block in resolve, so this wait is not bounded by
        // API_CALL_TIMEOUT_MILLIS.
        return completableDeferred.await()
    }

    /**
     * Attempts to resolve the deep link using cached landing list results.
     *
     * If the current address matches the last landing list address, try to resolve using cached data.
     *
     * @param brandId The brand ID whose shops are matched
     * @param departmentId The department ID to resolve
     * @param existingCartStoreId Optional existing cart store ID for context and priority
     * @param selectedAddress The currently selected address for geographic matching
     * @return ResolveResult if resolved from cache, null if cache miss or address mismatch
     */
    suspend fun getResolverResultFromExistingLandingListResults(
        brandId: Int,
        departmentId: String,
        existingCartStoreId: Int?,
        selectedAddress: AddressDTO
    ): ResolveResult? {
        // The cached landing list is used only when it was built for an equal address. Otherwise
        // null sends resolve to the reload path.
        if (selectedAddress != shopsLandingListRepository.getLastLandingListAddress()) {
            return null
        }

        return getPreferredDepartmentResolverResult(
            brandId,
            departmentId, existingCartStoreId
        )
    }

    /**
     * Creates a successful ResolveResult with the provided parameters.
     *
     * @param departmentIdInput Original department ID from the deep link
     * @param departmentId The resolved department reference from the regex match
     * @param componentType The component type for navigation/rendering
     * @param storeId The matched store ID
     * @return ResolveResult.Successful with navigation bundle containing resolution data
     */
    private fun getSuccessResolverResult(
        departmentIdInput: String,
        departmentId: String,
        componentType: String?,
        storeId: Int
    ): ResolveResult {
        return ResolveResult.Successful(
            navigationBundle = Bundle().apply {
                // target_ref holds the category part parsed from the href, not the department id
                // given in the link.
                putString("target_ref", departmentId)
                putInt("store_id", storeId)
                putString("component_type", componentType)
            }
        )
    }

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is ShopsDeepLinkingModule.ShopsBrandDepartment
    }

    override fun getFriendlyErrorMessage(): String = FRIENDLY_ERROR_MESSAGE

    /**
     * Central entry point for resolving Shops brand department deep links.
     *
     * Main resolver method that orchestrates the complete flow:
     * 1. Resolves the selected address
     * 2. Extracts and validates department_id and brand_id from bundle
     * 3. Retrieves existing cart store context for priority
     * 4. Try existing landing list resolution first (cache-first approach)
     * 5. Try landing list API fallback
     * 6. Return success or failure result with timeout handling
     *
     * @param bundle Deep link data containing brand_id and DEPARTMENT_ID
     * @return ResolveResult with navigation data on success, failure on error
     */
    override suspend fun resolve(bundle: Bundle?): ResolveResult = withContext(Dispatchers.IO) {
        val session = getAddressSessionUseCase.createSession()

        // Early guard
        val userAddress = session.selectedAddress.first()
            ?: return@withContext ResolveResult.Deferred

        // getIntOrNull yields null when the key is absent, so a missing brand id is told apart
        // from 0.
        val brandId = bundle?.getIntOrNull("brand_id")

        val rawBrandId = bundle?.getInt("brand_id")
        val departmentIdInput = bundle?.getStringOrNull("DEPARTMENT_ID")

        // Checked before the brand id, so a link missing both reports the department error.
        if (departmentIdInput == null) {
            return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                engineeringReason = ERROR_INVALID_DEPARTMENT_ID
            )
        }

        if (brandId == null) {
            return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                engineeringReason = ERROR_INVALID_BRAND_ID
            )
        }

        val existingCartStoreId = getExistingCartStoreId()

        // A single 10 s budget (10000 ms) covers both the cache attempt and the reload. Expiry
        // yields null.
        val finalResult = withTimeoutOrNull(API_CALL_TIMEOUT_MILLIS) {
            // First option would be to get the Store Matching, and lets try not make a call again there, and rather let's parse the existing landing list cache.
            val fetchStateDepartmentResult = getResolverResultFromExistingLandingListResults(
                brandId = brandId,
                departmentId = departmentIdInput,
                existingCartStoreId = existingCartStoreId,
                selectedAddress = userAddress
            )

            //If we did get failed or not successful as of yet, then we try to rebuild the cache for the store list and then try to parse the results again
            fetchStateDepartmentResult
                ?: fetchStoreResolverResult(
                    brandId = brandId,
                    departmentId = departmentIdInput,
                    existingCartStoreId = existingCartStoreId,
                    selectedAddress = userAddress
                )
        }

        // The reload path always returns a non-null result, so a null here comes only from the
        // timeout.
        return@withContext finalResult ?: ResolveResult.ResolveFailed(
            reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
            engineeringReason = ERROR_API_TIMEOUT_ERROR
        )
    }
}
