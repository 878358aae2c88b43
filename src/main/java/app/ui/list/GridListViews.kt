package app.ui.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * [VGridListView] over typed [items] in [count] columns. Each cell is drawn by [item] (with its
 * position) or else by [itemSearch]; [visible] false, like [userScrollEnabled] false, stops the
 * user from scrolling the grid (loader grids).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T> VerticalGridListView(
    modifier: Modifier = Modifier,
    items: List<T>,
    count: Int = 2,
    userScrollEnabled: Boolean = true,
    visible: Boolean = true,
    itemSearch: (@Composable (T) -> Unit)? = null,
    item: (@Composable (T, Int) -> Unit)? = null,
) {
    VGridListView(
        modifier = modifier,
        items = items,
        columns = count,
        userScrollEnabled = userScrollEnabled && visible,
    ) { data, position ->
        when {
            item != null -> item(data as T, position)
            itemSearch != null -> itemSearch(data as T)
        }
    }
}

/**
 * [InteractiveGridList] over typed [byItemList] in [gridCells] columns, with a loading footer
 * while [showPaginationProgress]; scroll directions go to [onScrollDirection].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T> GridListView(
    modifier: Modifier = Modifier,
    byItemList: List<T>,
    gridCells: Int = 2,
    verticalStoreListArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
    horizStoreListContentPadding: PaddingValues = PaddingValues(horizontal = 8.dp),
    isVertical: Boolean = true,
    showPaginationProgress: Boolean = false,
    onScrollDirection: (FocusDirection) -> Unit = {},
    onStoreResultItem: @Composable (T, Int) -> Unit,
) {
    InteractiveGridList(
        modifier = modifier,
        items = byItemList,
        columns = gridCells,
        verticalArrangement = verticalStoreListArrangement,
        contentPadding = horizStoreListContentPadding,
        showFooter = showPaginationProgress,
        onDirection = onScrollDirection,
    ) { data, position ->
        onStoreResultItem(data as T, position)
    }
}
