/*
 * Renders index-keyed items in fixed-column lazy vertical grids and reports FocusDirection events
 * through onDirection. InteractiveGridList can add a full-width title header and loading footer,
 * and it sends UP/DOWN only while a scroll flag it shares with ObserveUserScrollDirection is set.
 * VGridListView, when edgeScrollEnabled, waits for the first visible index to settle and then
 * reports START, DOWN or UP from the visible range. Otherwise it emits the items only.
 */
package app.ui.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import app.ui.SectionHeader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import ui.compose.util.rememberUserGestureScrollFlag

@Composable
fun InteractiveGridList(
    modifier: Modifier = Modifier,
    items: List<Any?>,
    title: String? = null,
    columns: Int = 2,
    listState: LazyGridState = rememberLazyGridState(),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp),
    showFooter: Boolean = false,
    onDirection: (FocusDirection) -> Unit = {},
    content: @Composable (Any?, Int) -> Unit,
) {
    // The flag is passed below as the State that gates direction reporting, and the connection is
    // attached to the grid, so the two must stay paired.
    val (cellScrollInProgress, nestedScrollConnection) = rememberUserGestureScrollFlag()
    // Clear the user-scroll flag once the list stops scrolling.
    LaunchedEffect(listState) {
        // distinctUntilChanged delivers only transitions, and only a transition to false is acted
        // on; this effect never sets the flag back to true.
        snapshotFlow { listState.isScrollInProgress }.distinctUntilChanged().collect { inProgress ->
            if (!inProgress) cellScrollInProgress.value = false
        }
    }
    ObserveUserScrollDirection(listState, cellScrollInProgress, onDirection)

    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.nestedScroll(nestedScrollConnection) then modifier,
        state = listState,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        userScrollEnabled = true,
    ) {
        interactiveGridContent(title = title, items = items, showFooter = showFooter, columns = columns, content = content)
    }
}

@Composable
fun VGridListView(
    modifier: Modifier = Modifier,
    items: List<Any?>,
    columns: Int = 2,
    listState: LazyGridState = rememberLazyGridState(),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp),
    userScrollEnabled: Boolean = true,
    edgeScrollEnabled: Boolean = false,
    showFooter: Boolean = false,
    onDirection: (FocusDirection) -> Unit = {},
    content: @Composable (Any?, Int) -> Unit,
) {
    if (edgeScrollEnabled) {
        // Reports start/edge events once the first visible index settles.
        LaunchedEffect(listState) {
            // With a 500 ms debounce, only an index that holds still for half a second is handled,
            // and collectLatest cancels any earlier pass still running.
            val firstVisibleItemIndex = snapshotFlow {
                listState.firstVisibleItemIndex
            }.debounce(500L)
            firstVisibleItemIndex.collectLatest {
                listState.layoutInfo.also { layoutInfo ->
                    val lastIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index
                    // On an empty grid lastIndex is null and totalItemsCount - 1 is -1, so
                    // endReached is false; startReached is also false because the first index is
                    // null.
                    val endReached = lastIndex == layoutInfo.totalItemsCount - 1
                    val startReached = layoutInfo.visibleItemsInfo.firstOrNull()?.index == 0
                    withContext(Dispatchers.Main) {
                        // Several events can fire in one pass, in the order START, DOWN, UP. For
                        // example, 4 items all on screen give first index 0 and last index 3,
                        // which fires DOWN and then UP. A settled first index of 5 with item 0 off
                        // screen fires only START, plus UP if the last item is visible.
                        if (it > 1) onDirection(FocusDirection.START)
                        if (startReached) onDirection(FocusDirection.DOWN)
                        if (endReached) onDirection(FocusDirection.UP)
                    }
                }
            }
        }

        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = modifier,
            state = listState,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
            userScrollEnabled = userScrollEnabled,
        ) {
            this.trailingContent(items = items, showFooter = showFooter, content = content, columns = columns)
        }
    } else LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        state = listState,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        userScrollEnabled = userScrollEnabled,
    ) {
        // This branch emits the items only, so showFooter and onDirection are not used here.
        this.listContent(items = items, content = content)
    }
}

private fun LazyGridScope.listContent(
    items: List<Any?>,
    content: @Composable (Any?, Int) -> Unit,
) {
    // Keys are positions, so inserting an item at the front shifts every key, and per-item state
    // then stays with the position rather than the item.
    itemsIndexed(items, key = { index, _ -> index }) { index, item ->
        content(item, index)
    }
}

private fun LazyGridScope.trailingContent(
    items: List<Any?>,
    showFooter: Boolean,
    content: @Composable (Any?, Int) -> Unit,
    columns: Int,
) {
    itemsIndexed(items, key = { index, _ -> index }) { index, item ->
        content(item, index)
    }

    // GridItemSpan(columns) puts the footer on its own row after the last item.
    if (showFooter) item(
        span = { GridItemSpan(columns) },
        content = GridLoadingItems.loadingItemLambda
    )
}

private fun LazyGridScope.interactiveGridContent(
    title: String?,
    items: List<Any?>,
    showFooter: Boolean,
    columns: Int,
    content: @Composable (Any?, Int) -> Unit,
) {
    // Only a non-null, non-blank title adds a full-width header row, and it comes before every
    // item.
    if (!title.isNullOrBlank()) {
        item(span = { GridItemSpan(columns) }) {
            SectionHeader(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                text = title,
            )
        }
    }

    itemsIndexed(items, key = { index, _ -> index }) { index, item ->
        content(item, index)
    }

    if (showFooter) {
        item(
            span = { GridItemSpan(columns) },
            content = GridLoadingItems.loadingItemLambdaAlt
        )
    }
}

@Composable
private fun ObserveUserScrollDirection(
    listState: LazyGridState,
    isScrollingUser: State<Boolean>,
    onDirection: (FocusDirection) -> Unit,
) {
    // previous lives inside the effect, so a new listState restarts the effect with no baseline.
    LaunchedEffect(listState) {
        var previous: Pair<Int, Int>? = null
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .distinctUntilChanged()
            .collect { current: Pair<Int, Int> ->
                if (!isScrollingUser.value) {
                    previous = current
                    return@collect
                }
                val prev = previous
                // The first pair seen only sets the baseline and reports nothing.
                if (prev == null) {
                    previous = current
                    return@collect
                }

                // The index is compared before the offset. From (3, 40): (3, 10) gives UP, (4, 0)
                // gives DOWN even though the offset dropped, and (2, 90) gives UP.
                val direction = when {
                    current.first > prev.first -> FocusDirection.DOWN
                    current.first < prev.first -> FocusDirection.UP
                    current.second > prev.second -> FocusDirection.DOWN
                    current.second < prev.second -> FocusDirection.UP
                    else -> null
                }
                // An identical pair gives null and no callback; the distinctUntilChanged upstream
                // already filters most of these.
                if (direction != null) onDirection(direction)
                previous = current
            }
    }
}
