/*
 * Reports a DeluxeBannerLanding landing source built from storeId via onEvent.
 */
package app.address

import app.analytics9.LandingSource

private suspend inline fun LandingViewModel.shopIntEventSender(storeId: Int) {
    onEvent(LandingSource.DeluxeBannerLanding(storeId))
}
