/*
 * Holds a deluxe-banner landing event and, when invoked, forwards it unchanged to the view model's
 * search-event handler.
 */
package app.landing5

import analytics11.RetailStoreEvent

internal class BannerChangeContinuation(
    private val viewModel: RestaurantLandingViewModel,
    private val event: RetailStoreEvent.DeluxeBannerLanding
) {
    suspend operator fun invoke() {
        viewModel.onSearchEvent(event)
    }
}
