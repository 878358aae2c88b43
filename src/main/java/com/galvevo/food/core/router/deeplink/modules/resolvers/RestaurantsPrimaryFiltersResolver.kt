/*
 * Resolves the restaurant primary-filter deep link by checking the requested filter name against
 * the primary filters in the landing list fetched for the session's selected address. resolve runs
 * on the IO dispatcher, returns Deferred when no address is selected, and rejects blank or numeric
 * names. It then waits up to ten seconds for fetchResolverResult. That method turns the
 * repository's callback into a suspending result through a CompletableDeferred, and
 * getResolverResult does the matching.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import address.domain.SessionAddressFactory
import android.os.Bundle
import androidx.core.os.bundleOf
import app.extensions.isNumeric
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.RestaurantDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class RestaurantsPrimaryFiltersResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val restaurantLandingRepository: RestaurantLandingRepository
) : DeeplinkResolver {

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is RestaurantDeepLinkingModule.RestaurantPrimaryFilters
    }

    override suspend fun resolve(bundle: Bundle?): ResolveResult = withContext(Dispatchers.IO) {
        // first() reads one emission of the selected address, and a null address gives Deferred
        // rather than a failure.
        val selectedAddress = getAddressSessionUseCase.createSession().selectedAddress.first() ?: return@withContext ResolveResult.Deferred

        // A missing bundle or key becomes an empty string, which the blank check below rejects as
        // an invalid deep link.
        val filterName = bundle?.getString(FILTER_NAME) ?: ""
        if (filterName.isNumeric() || filterName.isBlank()) {
            return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.INVALID_DEEPLINK,
                engineeringReason = ResolveResult.ResolveFailed.FailureType.INVALID_URL_PATH.key
            )
        }

        // A timed-out lookup is reported as an app error
        return@withContext withTimeoutOrNull(timeMillis = 10_000L) {
            fetchResolverResult(selectedAddress, filterName)
        } ?: ResolveResult.ResolveFailed(
            reason = ResolveResult.ResolveFailed.FailureReason.APP_ERROR,
            engineeringReason = ResolveResult.ResolveFailed.FailureType.DESTINATION_DATA_ERROR.key
        )
    }

    override fun getFriendlyErrorMessage(): String? = null

    private suspend fun fetchResolverResult(
        address: AddressDTO,
        filterName: String
    ): ResolveResult {
        val completable = CompletableDeferred<ResolveResult>()

        // Only the first callback completes the result; errors are ignored
        restaurantLandingRepository.fetchLandingList(
            address = address,
            onResolverResultAvailable = { landingList, dismissed ->
                if (dismissed) {
                    completable.complete(ResolveResult.Dismissed)
                } else {
                    val result = getResolverResult(filterName, landingList)
                    completable.complete(result)
                }
            },
            onResult = { _, _ -> }
        )

        // Suspends until a callback completes the deferred; if onResolverResultAvailable never
        // fires, only the timeout in resolve ends the wait.
        return completable.await()
    }

    private fun getResolverResult(filterName: String, landingList: LandingListDTO?): ResolveResult {
        // A null landing list, selector or filter list gives an empty list, so the lookup ends in
        // ENTITY_NOT_FOUND.
        val primaryFiltersDeepLinkPath = landingList?.filterSelectors?.primaryFilters?.map {
            it.deeplinkPath
        } ?: emptyList()

        // Matching ignores case, so "Vegan" matches the path "vegan". The bundle carries the name
        // as it was received, not the path's casing.
        return if (primaryFiltersDeepLinkPath.any { it.equals(filterName, ignoreCase = true) }) {
            ResolveResult.Successful(
                navigationBundle = bundleOf(
                    FILTER_NAME to filterName
                )
            )
        } else {
            ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ResolveResult.ResolveFailed.FailureType.CATEGORY_NOT_FOUND.key,
                bundleOf(
                    FILTER_NAME to filterName
                )
            )
        }
    }

    companion object {
        /**
         * Key read from the incoming bundle and written back into both the success and the
         * not-found bundles.
         */
        const val FILTER_NAME = "filter-name"
    }
}
