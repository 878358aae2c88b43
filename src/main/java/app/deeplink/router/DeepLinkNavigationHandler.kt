package app.deeplink.router

import deeplink2.DeeplinkResult

/**
 * Opens the screen a resolved deep link leads to; DeeplinkRouter is the one implementation, and
 * the component gives a new one to LandingActivity and to the fragments that follow links.
 */
interface DeepLinkNavigationHandler {
    fun handleResult(routerResult: DeeplinkResult)
}
