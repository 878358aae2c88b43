/*
 * Passes the given LargeBannerLanding retail store event straight to handleEvent.
 */
package app.address

import analytics11.RetailStoreEvent

private suspend inline fun LandingViewModel.listEventDispatcher(retailStoreEvent: RetailStoreEvent.LargeBannerLanding) {
    handleEvent(retailStoreEvent)
}
