/*
 * Defines the closed set of events a listing screen can send: item taps with their store,
 * position, category and offers, retry and load-more requests, cart changes, cart error clearing,
 * and scrolling.
 */
package app.listing

import android.view.View
import app.model2.SearchCategory
import app.productdetail.LandingViewEvent
import app.ui.list.FocusDirection

sealed class ListingEvent {

    data class ItemClick(
        val restaurantOrShopId: Int,
        val index: Int,
        val itemId: String,
        val name: String,
        val view: View?,
        val vertical: SearchCategory,
        val offers: List<*>
    ): ListingEvent()

    data object RetryClick: ListingEvent()
    data object LoadMoreItems : ListingEvent()

    data class CartQuantityEvent(val event: LandingViewEvent.PendingCartEvent): ListingEvent()
    data class ClearCartItemErrorEvent(val offerId: Int): ListingEvent()
    /**
     * The index and pixel offset default to 0, so an event that gives only a direction reports the
     * top of the list.
     */
    data class OnScrollDirection(
        val direction: FocusDirection,
        val firstVisibleItemIndex: Int = 0,
        val firstVisibleItemScrollOffset: Int = 0
    ) : ListingEvent()
}
