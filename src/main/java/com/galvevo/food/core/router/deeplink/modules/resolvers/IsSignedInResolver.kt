/*
 * Gates a fixed set of profile and groceries deep-link routes on whether the user is signed in.
 * canHandleDeepLink claims a route when it is an instance of a SUPPORTED_ROUTES class. resolve
 * then asks IsSignedInUseCase and returns an empty Successful result when the user is signed in,
 * or an ENTITY_NOT_FOUND failure tagged with the skipped-log-in key otherwise.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers

import android.os.Bundle
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.modules.GroceriesDeepLinkingModule
import com.galvevo.food.core.router.deeplink.modules.ProfileDeepLinkingModule
import deeplink2.DeeplinkResolver
import deeplink2.ResolveResult
import kotlin.reflect.KClass
import app.domain.session.IsSignedInUseCase

class IsSignedInResolver(private val isSignedInUseCase: IsSignedInUseCase) : DeeplinkResolver {

    override fun canHandleDeepLink(deepLinkRoute: DeeplinkRoute): Boolean {
        // isInstance also matches subclasses of the listed route classes.
        return SUPPORTED_ROUTES.any { it.isInstance(deepLinkRoute) }
    }
    override fun getFriendlyErrorMessage(): String? = null

    /**
     * The bundle is ignored, because only the session state decides the result.
     */
    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        return if (isSignedInUseCase()) {
            ResolveResult.Successful()
        } else {
            ResolveResult.ResolveFailed(ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND, ERROR_LOG_IN_SKIPPED)
        }
    }

    companion object{
        /**
         * This key is public, so other code can match this failure type.
         */
        const val ERROR_LOG_IN_SKIPPED = "log_in_skipped"

        /**
         * Routes that require the user to be signed in and are handled by this resolver.
         */
        private val SUPPORTED_ROUTES: List<KClass<out DeeplinkRoute>> = listOf(
            ProfileDeepLinkingModule.TalMore::class,
            ProfileDeepLinkingModule.SavedCards::class,
            GroceriesDeepLinkingModule.GrocerySmartShopperProfile::class,
            GroceriesDeepLinkingModule.GrocerySmartShopperProfileV2::class,
            ProfileDeepLinkingModule.CouponsAndOffers::class,
            ProfileDeepLinkingModule.CouponsAndOffersV2::class,

            )
    }
}
