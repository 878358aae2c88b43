/*
 * Builds a ShopsLandingDepartment landing source from storeId and buttomText, hands it to onEvent.
 */
package app.address

import app.analytics9.LandingSource

private suspend inline fun LandingViewModel.bannerEventSender(
    storeId: Int,
    buttomText: String
) {
    onEvent(
        LandingSource.ShopsLandingDepartment(
            storeId,
            buttomText
        )
    )
}
