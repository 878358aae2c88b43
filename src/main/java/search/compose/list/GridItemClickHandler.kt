/*
 * Turns a click on a grid cell's view into a ShopEvent.ItemClick carrying the item's shop id,
 * slug, view and position, then passes it to onEvent.
 */
package search.compose.list

import android.view.View
import app.search2.ItemSearchDto
import app.search.event2.ShopEvent

class GridItemClickHandler(
    private val onEvent: (ShopEvent) -> Unit,
    private val item: ItemSearchDto,
    private val index: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        onEvent(
            ShopEvent.ItemClick(
                shopId = item.restaurantOrShopId,
                itemId = item.slug ?: "",
                view = view,
                index = index,
            )
        )
    }
}
