/*
 * Passes the given ShopsLandingDepartment retail store event straight to handleEvent.
 */
package app.address

import analytics11.RetailStoreEvent

private suspend inline fun LandingViewModel.bannerEventDispatcher(retailStoreEvent: RetailStoreEvent.ShopsLandingDepartment) {
    handleEvent(retailStoreEvent)
}
