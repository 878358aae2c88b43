/*
 * Passes the given DeluxeBannerLanding retail store event straight to handleEvent.
 */
package app.address

import analytics11.RetailStoreEvent

private suspend inline fun LandingViewModel.shopEventDispatcher(retailStoreEvent: RetailStoreEvent.DeluxeBannerLanding) {
    handleEvent(retailStoreEvent)
}
