/*
 * Turns a DeeplinkResult into one LandingNavigator.navigate call, picking the destination and
 * argument bundle by result kind. handleResult resolves the link path once to learn whether it is
 * the home route. Any branch that checks that flag sends a home link to the tab saved in shared
 * preferences instead of the route's own destination. Successful results use their own route and
 * arguments. Failed results go through handlePartnerRoute to the shop screen or to their fallback
 * route. Results needing more information navigate only when that information is Empty, and
 * deferred links do nothing.
 */
package app.deeplink.router

import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.os.bundleOf
import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.DeeplinkRoute
import com.galvevo.food.core.router.deeplink.DeeplinkUrlMatcher
import com.galvevo.food.core.router.deeplink.modules.GroceriesDeepLinkingModule
import com.galvevo.food.core.router.deeplink.modules.MiscellaneousDeepLinkingModule
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule
import deeplink2.AdditionalInformationType
import deeplink2.DeeplinkResult
import app.navigation.LandingNavigator

class DeeplinkRouter(
    private val deeplinkParser: DeeplinkUrlMatcher,
    private val sharedPreferences: SharedPreferences,
) : DeepLinkNavigationHandler {

    companion object

    /**
     * Gives the tab id saved under "last_viewed_tab", or R.id.navigation_home when nothing has
     * been stored.
     */
    private fun getLastViewedTab(): Int = sharedPreferences.getInt(
        "last_viewed_tab",
        R.id.navigation_home,
    )

    private fun navigateToRoute(
        route: DeeplinkRoute,
        failedDeeplink: DeeplinkResult.FailedDeeplink,
        isHomeDeeplink: Boolean,
    ) {
        // With no fallback route the failed link is dropped and nothing opens, even for a home
        // link whose fallback destination would not be used.
        val fallbackRoute = failedDeeplink.fallbackDeepLinkRoute ?: return
        val friendlyMessage = failedDeeplink.friendlyErrorMessage
        // The grocery type tag ("pdp" or "aisle") is added only when a friendly message exists;
        // otherwise an empty bundle is used so the snackme keys below can still be added.
        val bundle = if (friendlyMessage != null) {
            Bundle().apply {
                putString("friendly_message", friendlyMessage)
                if (route is GroceriesDeepLinkingModule.GroceryPDP) {
                    putString("grocery_deep_link_type", "pdp")
                }
                if (route is GroceriesDeepLinkingModule.GroceryAisle) {
                    putString("grocery_deep_link_type", "aisle")
                }
            }
        } else {
            bundleOf()
        }

        // snackme_path is copied only when the key is present and holds a non-null string, and
        // then from_deep_link is set to true.
        failedDeeplink.arguments?.let {
            if (it.containsKey("snackme_path")) {
                it.getString("snackme_path")?.let { snackMePath ->
                    bundle.putString("snackme_path", snackMePath)
                    bundle.putBoolean("from_deep_link", true)
                }
            }
        }

        LandingNavigator.navigate(
            destinationId = if (isHomeDeeplink) {
                getLastViewedTab()
            } else {
                fallbackRoute.destination
            },
            destinationBundle = bundle,
        )
    }

    private fun navigateToShop(
        failedDeeplink: DeeplinkResult.FailedDeeplink,
    ) {
        val shopFallbackRoute = ShopsDeepLinkingModule.Shop.destination
        // Writes the friendly message into the failed link's own arguments bundle; when those
        // arguments are null the bundle stays null and the message is lost.
        val bundle = failedDeeplink.arguments?.apply {
            failedDeeplink.friendlyErrorMessage?.let { putString("friendly_message", it) }
        }

        LandingNavigator.navigate(
            destinationId = shopFallbackRoute,
            destinationBundle = bundle,
        )
    }

    // A partner PDP link that carries a restaurant id falls back to the shop screen
    private fun handlePartnerRoute(
        failedDeeplink: DeeplinkResult.FailedDeeplink,
        isHomeDeeplink: Boolean,
    ) {
        // The path is matched again here; if no route matches, no navigation happens.
        val route = deeplinkParser.findRoute(failedDeeplink.deepLinkPath) ?: return
        val isPDPRoute = route is ShopsDeepLinkingModule.PartnerPDP || route is ShopsDeepLinkingModule.PartnerPDPDorrirex
        // Only the presence of restaurant_id matters, not its value.
        val isPartnerId = failedDeeplink.arguments?.containsKey("restaurant_id") == true

        // For example, a PartnerPDP route with restaurant_id goes to the shop screen, while the
        // same route without it goes to its fallback route.
        if (isPDPRoute && isPartnerId) {
            navigateToShop(failedDeeplink)
            return
        }

        navigateToRoute(route, failedDeeplink, isHomeDeeplink)
    }

    private fun handleFallbackRoute(
        requiresAdditionalInformation: DeeplinkResult.RequiresAdditionalInformation,
        isHomeDeeplink: Boolean,
    ) {
        // Only the Empty type navigates, with no bundle; other types or a null fallback route
        // leave the screen unchanged.
        if (requiresAdditionalInformation.additionalInformationType is AdditionalInformationType.Empty) {
            val route = requiresAdditionalInformation.fallbackDeepLinkRoute
            if (route != null) {
                LandingNavigator.navigate(
                    destinationId = if (isHomeDeeplink) {
                        getLastViewedTab()
                    } else {
                        route.destination
                    },
                )
            }
        }
    }

    private fun navigateToDestination(
        successfulDeeplink: DeeplinkResult.SuccessfulDeeplink,
        isHomeDeeplink: Boolean,
    ) {
        LandingNavigator.navigate(
            destinationId = if (isHomeDeeplink) {
                getLastViewedTab()
            } else {
                successfulDeeplink.deepLinkRoute.destination
            },
            destinationBundle = successfulDeeplink.arguments,
        )
    }

    override fun handleResult(routerResult: DeeplinkResult) {
        // An unmatched path gives a null route, which is not Home, so the flag is false.
        val route = deeplinkParser.findRoute(routerResult.deepLinkPath)
        val isHomeDeeplink = route is MiscellaneousDeepLinkingModule.Home
        when (routerResult) {
            is DeeplinkResult.SuccessfulDeeplink -> {
                navigateToDestination(routerResult, isHomeDeeplink)
            }

            is DeeplinkResult.FailedDeeplink -> {
                handlePartnerRoute(routerResult, isHomeDeeplink)
            }

            is DeeplinkResult.RequiresAdditionalInformation -> {
                handleFallbackRoute(routerResult, isHomeDeeplink)
            }

            is DeeplinkResult.DeferredDeepLink -> Unit
        }
    }
}
