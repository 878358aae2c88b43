/*
 * Declares the two user actions a shop screen emits: going back and clicking an item.
 */
package app.search.event2

import android.view.View

sealed class ShopEvent {

    data object GoBack : ShopEvent()
    data class ItemClick(
        val shopId: Int,
        val itemId: String,
        val view: View?,
        val index: Int
    ) : ShopEvent()
}
