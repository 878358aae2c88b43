/*
 * Draws one search result cell through itemSearchCollection, with a click handler bound to that
 * item and its index, using the shared UI state and window info.
 */
package search.compose.list

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.item.itemSearchCollection
import app.search2.ItemSearchDto
import app.search.event2.ShopEvent
import app.search.state.SearchItemOffersUIState
import device.DeviceWindowInfo

class GridItemContent(
    private val state: SearchItemOffersUIState,
    private val windowInfo: DeviceWindowInfo,
    private val onEvent: (ShopEvent) -> Unit,
) {
    @Composable
    fun renderItem(item: ItemSearchDto, index: Int) {
        // Keyed on onEvent, item and index, so recomposition reuses the same handler until one of
        // them changes.
        val clickHandler = remember(onEvent, item, index) { GridItemClickHandler(onEvent, item, index) as Function1<View, Unit> }
        itemSearchCollection(
            item = item,
            itemsSize = state.items.size,
            index = index,
            dwi = windowInfo,
            isLoading = false,
            onClick = clickHandler
        )
    }
}
