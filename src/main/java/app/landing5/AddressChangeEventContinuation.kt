/*
 * When invoked, builds a large-banner landing source from the stored store id and reports it to
 * the view model's map-event handler.
 */
package app.landing5

import app.analytics9.LandingSource

internal class AddressChangeEventContinuation(
    private val viewModel: RestaurantLandingViewModel,
    private val storeId: Int
) {
    suspend operator fun invoke() {
        viewModel.onMapEvent(LandingSource.LargeBannerLanding(storeId))
    }
}
