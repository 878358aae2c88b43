/*
 * Holds a large-banner landing event and, when invoked, forwards it unchanged to the view model's
 * search-event handler.
 */
package app.landing5

import analytics11.RetailStoreEvent

internal class AddressChangeContinuation(
    private val viewModel: RestaurantLandingViewModel,
    private val event: RetailStoreEvent.LargeBannerLanding
) {
    suspend operator fun invoke() {
        viewModel.onSearchEvent(event)
    }
}
