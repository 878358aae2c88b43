/*
 * Reports a ShopsItemLandingSwimlane landing source built from storeId via onEvent.
 */
package app.address

import app.analytics9.LandingSource

private suspend inline fun LandingViewModel.categoryIntEventSender(storeId: Int) {
    onEvent(LandingSource.ShopsItemLandingSwimlane(storeId))
}
