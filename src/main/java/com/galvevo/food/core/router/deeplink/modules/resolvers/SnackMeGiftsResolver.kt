/*
 * Decides whether a SnackMe gifts deep link can be opened. It accepts only the SnackMeGifts route,
 * checks the section named in the bundle against a fixed list, and then requires a signed-in user.
 * Each failure carries a reason and one of the companion's message keys, and success passes the
 * section on under "snackme_path".
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import android.os.Bundle
import androidx.core.os.bundleOf
import app.domain.session.IsSignedInUseCase
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.SnackMeDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult

class SnackMeGiftsResolver(
    private val isSignedInUseCase: IsSignedInUseCase
) : DeeplinkResolver {

    companion object {
        const val ERROR_LOG_IN_SKIPPED = "log_in_skipped"
        const val INVALID_SECTION = "invalid_section"
    }

    /**
     * The match is exact and case-sensitive: "types" passes, while "Types" or "" fail.
     */
    private fun isValidPath(path: String): Boolean {
        val snackMeDeepLinkRoutes = listOf("types", "request")
        if (snackMeDeepLinkRoutes.isEmpty()) return false
        for (element in snackMeDeepLinkRoutes) if (element == path) return true
        return false
    }

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean =
        deepLinkRoute == SnackMeDeepLinkingModule.SnackMeGifts

    override fun getFriendlyErrorMessage(): String? = null

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        val snackMePath = bundle?.getString("snack_me_section")
        // A missing key and an unknown section fail the same way, so "history" also returns
        // LINK_NOT_MATCHED with INVALID_SECTION.
        if (snackMePath == null || !isValidPath(snackMePath)) {
            // the section could not be handled - don't fall back to the default route
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                customFriendlyMessage = INVALID_SECTION,
                ignoreFallBackRoute = true
            )
        }

        val isSignedIn = isSignedInUseCase.execute()
        if (!isSignedIn) {
            // The section is still returned in the failure bundle, under the same key as on
            // success, and ignoreFallBackRoute is left at its default here, unlike the
            // invalid-section case.
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                customFriendlyMessage = ERROR_LOG_IN_SKIPPED,
                bundle = bundleOf("snackme_path" to snackMePath)
            )
        }

        val navigationBundle = bundleOf("snackme_path" to snackMePath)
        return ResolveResult.Successful(navigationBundle = navigationBundle)
    }
}
