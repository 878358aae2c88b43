/*
 * Resolves a shops department deep link by checking that the named department appears in the
 * landing list for the user's selected address. The address comes from a new session, and the
 * department name comes from the bundle's "department" string. The repository's already-loaded
 * landing list is tried first. If that gives no match, a landing list fetch is started, and the
 * resolver waits on a CompletableDeferred that the repository's callback completes. Both lookups
 * share one ten-second limit.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import address.domain.SessionAddressFactory
import android.os.Bundle
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentsDTO
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class ShopsDepartmentResolver(
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val shopsLandingListRepository: ShopsLandingListRepository,
) : DeeplinkResolver {

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        return deepLinkRoute is ShopsDeepLinkingModule.Department
    }

    override suspend fun resolve(bundle: Bundle?): ResolveResult =
        withContext(Dispatchers.IO) {
            val selectedAddressSession = getAddressSessionUseCase.createSession()
            // Only the first emitted address is used. If there is none, the result is Deferred,
            // and this happens before the bundle is read, so a missing address wins over a missing
            // department name.
            val address = selectedAddressSession.selectedAddress.firstOrNull()
                ?: return@withContext ResolveResult.Deferred

            val departmentName = bundle?.getString("department") ?: return@withContext ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                engineeringReason = ERROR_INVALID_DEPARTMENT_NAME,
            )

            // Gives up after ten seconds
            val resolveResult = withTimeoutOrNull(10_000L) {
                // A null here covers three cases: no loaded list, a list loaded for another
                // address, or no matching department. In each of them a fresh fetch runs, so a
                // department missing from stale data still gets a network check.
                getResolverResultFromExistingLandingList(address, departmentName)
                    ?: fetchBannerResolverResult(address, departmentName)
            }

            // A timeout gives null from withTimeoutOrNull, so it is reported the same way as a
            // department that was not found.
            return@withContext resolveResult
                ?: ResolveResult.ResolveFailed(
                    reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                    engineeringReason = ERROR_DEPARTMENT_NOT_FOUND,
                )
        }

    override fun getFriendlyErrorMessage(): String = FRIENDLY_ERROR_MESSAGE

    private fun getResolverResultFromExistingLandingList(
        address: AddressDTO,
        departmentName: String,
    ): ResolveResult? {
        val landingList = shopsLandingListRepository.getLandingList().value ?: return null
        val landingListAddress = shopsLandingListRepository.getLastLandingListAddress() ?: return null
        // The cached list counts only if it was loaded for an address equal to the current one
        // under AddressDTO equality.
        if (address != landingListAddress) return null
        val departments = extractDepartmentsFromLandingList(landingList)
        val matchedDepartment =
            departments.firstOrNull { department -> department.deepLinkPath == departmentName }
        return if (matchedDepartment != null) {
            ResolveResult.Successful()
        } else {
            null
        }
    }

    private suspend fun fetchBannerResolverResult(
        address: AddressDTO,
        departmentName: String,
    ): ResolveResult {
        // Only the first complete call sets the value, and later calls are ignored. If the
        // callback never fires, await is ended only by the outer timeout.
        var resolveResultJob = CompletableDeferred<ResolveResult>()

        shopsLandingListRepository.fetchLandingList(
            address,
            onResolverResultAvailable = { landingList, fromCache ->
                if (fromCache) {
                    // Data served from cache ends resolution as Dismissed, without matching the
                    // department against it.
                    resolveResultJob.complete(ResolveResult.Dismissed)
                } else {
                    val resolveResult = getResolverResultFromLandingList(landingList, departmentName)
                    resolveResultJob.complete(resolveResult)
                }
            },
            onResult = { _, _ -> },
        )

        return resolveResultJob.await()
    }

    /**
     * Unlike the cached-list check, a failed match here returns ResolveFailed instead of null,
     * because there is no further fallback.
     */
    private fun getResolverResultFromLandingList(
        landingList: LandingListDTO?,
        departmentName: String,
    ): ResolveResult {
        val departments = extractDepartmentsFromLandingList(landingList)

        val matchedDepartment =
            departments.firstOrNull { department -> department.deepLinkPath == departmentName }

        return if (matchedDepartment != null) {
            ResolveResult.Successful()
        } else {
            ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = ERROR_DEPARTMENT_NOT_FOUND,
            )
        }
    }

    /**
     * Only layouts whose response value is DepartmentsDTO and whose type equals the DEPARTMENTS
     * layout type are kept. Several such layouts are joined in order, and duplicates are kept, so
     * a later firstOrNull matches the earliest one. A null list or null layouts yields an empty
     * list.
     */
    private fun extractDepartmentsFromLandingList(landingList: LandingListDTO?): List<DepartmentDTO> {
        val departments = mutableListOf<DepartmentDTO>()
        landingList?.layouts?.forEach { layout ->
            val value = layout?.response?.value
            if (value is DepartmentsDTO && layout?.type == LandingListDTO.LayoutType.DEPARTMENTS.type) {
                departments.addAll(value.departments)
            }
        }
        return departments
    }

    companion object {
        /**
         * This is the user-facing text returned by getFriendlyErrorMessage. The two engineering
         * reason codes below are attached to failed results instead.
         */
        const val FRIENDLY_ERROR_MESSAGE = "Category not found at selected location"
        const val ERROR_INVALID_DEPARTMENT_NAME = "invalid_department_name"
        const val ERROR_DEPARTMENT_NOT_FOUND = "department_not_found"
    }
}
