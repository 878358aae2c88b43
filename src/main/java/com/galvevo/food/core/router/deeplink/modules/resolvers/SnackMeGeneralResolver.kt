/*
 * Resolves the general SnackMe path link in the same steps as the about resolver. It reads the
 * section from snack_me_section, checks it against an allowlist, checks sign-in, and passes the
 * section on as snackme_path. It differs only in the route it matches and its wider list of
 * sections.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import app.domain.session.IsSignedInUseCase

import android.os.Bundle

import androidx.core.os.bundleOf

import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.SnackMeDeepLinkingModule

import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult

class SnackMeGeneralResolver(
    private val isSignedInUseCase: IsSignedInUseCase
) : DeeplinkResolver {

    companion object {
        const val INVALID_SECTION = "invalid_section"

        const val ERROR_LOG_IN_SKIPPED = "log_in_skipped"
    }

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean =
        deepLinkRoute == SnackMeDeepLinkingModule.SnackMePath

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        val snackMePath = bundle?.getString("snack_me_section")
        return when {
            snackMePath == null || !snackMePath.isValidPath() -> ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                ignoreFallBackRoute = true,
                engineeringReason = INVALID_SECTION
            )

            // For example, "request" while signed out gives ENTITY_NOT_FOUND tagged
            // log_in_skipped, and the section is kept in the failure bundle.
            !isSignedInUseCase() -> ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                bundle = bundleOf("snackme_path" to snackMePath),
                engineeringReason = ERROR_LOG_IN_SKIPPED
            )

            else -> ResolveResult.Successful(navigationBundle = bundleOf("snackme_path" to snackMePath))
        }
    }

    /**
     * The match is exact and case-sensitive against four sections, so "Gifts" fails while "gifts"
     * passes.
     */
    private fun String.isValidPath(): Boolean =
        listOf("gifts", "types", "request", "friends").contains(this)

    override fun getFriendlyErrorMessage(): String? = null
}
