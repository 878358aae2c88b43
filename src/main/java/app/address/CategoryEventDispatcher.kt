/*
 * Passes the given ShopsItemLandingSwimlane retail store event straight to handleEvent.
 */
package app.address

import analytics11.RetailStoreEvent

private suspend inline fun LandingViewModel.categoryEventDispatcher(retailStoreEvent: RetailStoreEvent.ShopsItemLandingSwimlane) {
    handleEvent(retailStoreEvent)
}
