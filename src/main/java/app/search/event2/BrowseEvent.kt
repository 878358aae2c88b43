/*
 * Declares the closed sets of user actions a browse search screen can emit, so a `when` used as an
 * expression over BrowseEvent must cover every subtype. Object cases carry no data, and data-class
 * cases carry the ids, positions and views a handler needs.
 */
package app.search.event2

import android.view.View
import app.model2.SearchCategory
import app.ui.list.FocusDirection

sealed class BrowseEvent {

    data object RetryClick : BrowseEvent()
    data object LoadMoreItems : BrowseEvent()
    /**
     * Pairs the scroll direction with the first visible item index and its scroll offset, so a
     * handler knows where the list stands as well as which way it moved.
     */
    data class OnScrollDirection(
        val direction: FocusDirection,
        val firstVisibleItemIndex: Int,
        val firstVisibleItemScrollOffset: Int,
    ) : BrowseEvent()
    data object GoBack : BrowseEvent()

    /**
     * The view is nullable, so a click can be sent even when no view is at hand.
     */
    data class ItemClick(
        val restaurantOrShopId: Int,
        val index: Int,
        val itemId: String,
        val name: String,
        val view: View?,
        val vertical: SearchCategory,
        val offers: List<Any>
    ) : BrowseEvent()

    /**
     * Holds two positions: the store's index in the list and the item's index within that store.
     */
    data class RestaurantOrShopItemClick(
        val count: Int,
        val restaurantOrShopId: Int,
        val restaurantOrShopIndex: Int,
        val restaurantOrShopName: String,
        val itemIndex: Int,
        val itemId: String,
        val vertical: SearchCategory,
        val view: View?,
    ) : BrowseEvent()
}
