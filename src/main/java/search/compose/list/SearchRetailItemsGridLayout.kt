/*
 * Lays out item search results as a grid that fills its parent, pinned to all four parent edges by
 * a constraint set. Each cell is drawn by a GridItemContent that reports clicks through onEvent,
 * while focus-direction changes are ignored.
 */
package search.compose.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import app.ui.list.InteractiveGridList
import app.search2.ItemSearchDto
import app.search.event2.ShopEvent
import app.search.state.SearchItemOffersUIState
import ui.compose.util.rememberDeviceWindowInfo

@Composable
fun ItemsSearchOffersGridLayoutView(
    modifier: Modifier = Modifier,
    state: SearchItemOffersUIState = SearchItemOffersUIState(),
    onEvent: (ShopEvent) -> Unit
) {

    // Window info sets both the column count and each cell's rendering.
    val dwi = rememberDeviceWindowInfo()

    val constraintSet = ConstraintSet {
        // This id must match the grid's layoutId below, or the constraints do not apply to it.
        val ref = createRefFor("search_item_grid")
        constrain(ref) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }

    }

    ConstraintLayout(
        modifier = modifier.fillMaxSize(), constraintSet = constraintSet
    ) {
        // With no items the grid is skipped and the layout stays empty.
        if (state.items.isNotEmpty()) {
            // Columns have no gap between them, with 12dp padding on each side and 8dp at the
            // bottom.
            InteractiveGridList(
                modifier = Modifier
                    .layoutId("search_item_grid")
                    .fillMaxSize(),
                items = state.items,
                columns = dwi.layoutSpec().columns,
                horizontalArrangement = Arrangement.spacedBy(0.dp),
                contentPadding = PaddingValues(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 8.dp),
                onDirection = NoOpItemHandler,
                content = { item, index ->
                    GridItemContent(state, dwi, onEvent).renderItem(item as ItemSearchDto, index)
                })
        }

    }

}
