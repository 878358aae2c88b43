/*
 * Reports a LargeBannerLanding landing source built from storeId via onEvent.
 */
package app.address

import app.analytics9.LandingSource

private suspend inline fun LandingViewModel.listIntEventSender(storeId: Int) {
    onEvent(LandingSource.LargeBannerLanding(storeId))
}
