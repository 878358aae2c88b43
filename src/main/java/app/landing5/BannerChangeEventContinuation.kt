/*
 * When invoked, builds a deluxe-banner landing source from the stored store id and reports it to
 * the view model's map-event handler.
 */
package app.landing5

import app.analytics9.LandingSource

internal class BannerChangeEventContinuation(
    private val viewModel: RestaurantLandingViewModel,
    private val storeId: Int
) {
    suspend operator fun invoke() {
        viewModel.onMapEvent(LandingSource.DeluxeBannerLanding(storeId))
    }
}
