/*
 * Shows a list of items in a horizontal lazy row, with padding applied and each item drawn by the
 * caller's content lambda along with its index. With observeEdges set, it also watches the scroll
 * position and reports, through onEdge, when the row shows its first or last item or has moved
 * past the second item. The caller can pass its own LazyListState, which both the row and the
 * watcher then share.
 */
package app.ui.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.withContext

@Composable
fun rowListView(
    modifier: Modifier = Modifier,
    observeEdges: Boolean = false,
    reverseLayout: Boolean = false,
    items: List<Any>,
    state: LazyListState = rememberLazyListState(),
    horizontalArrangement: Arrangement.Horizontal = if (!reverseLayout) Arrangement.Start else Arrangement.End,
    topPadding: Dp = 16.dp,
    bottomPadding: Dp = 0.dp,
    startPadding: Dp = 0.dp,
    endPadding: Dp = 0.dp,
    onEdge: (ScrollDirection) -> Unit = { _ -> },
    content: @Composable (item: Any, index: Int) -> Unit
) {
    if (observeEdges) {
        // Once scrolling settles, report the reached position to onEdge on the main thread.
        LaunchedEffect(key1 = state) {
            // snapshotFlow emits each new first visible index; debounce only passes an index on
            // after it has held steady for 500 ms, and collectLatest cancels a check still running
            // when a newer index arrives.
            snapshotFlow { state.firstVisibleItemIndex }
                .debounce(timeoutMillis = 500)
                .collectLatest {
                    val layoutInfo = state.layoutInfo
                    // With an empty list both lastOrNull and firstOrNull give null, so end and top
                    // stay false and nothing is reported.
                    val end = layoutInfo.visibleItemsInfo.lastOrNull()?.index == layoutInfo.totalItemsCount - 1
                    val top = layoutInfo.visibleItemsInfo.firstOrNull()?.index == 0
                    withContext(Dispatchers.Main) {
                        // Several callbacks can fire in one pass: with 10 items and items 7 to 9
                        // visible, it is 7 and end is true, so START is sent and then UP.
                        if (it > 1) {
                            onEdge(ScrollDirection.START)
                        }
                        if (top) {
                            onEdge(ScrollDirection.DOWN)
                        }
                        if (end) {
                            onEdge(ScrollDirection.UP)
                        }
                    }
                }
        }

        // Here the caller's modifier comes after the padding and width; the plain branch below
        // applies it first instead.
        LazyRow(
            modifier = Modifier
                .padding(start = startPadding, top = topPadding, end = endPadding, bottom = bottomPadding)
                .fillMaxWidth()
                .then(modifier),
            state = state,
            horizontalArrangement = horizontalArrangement
        ) {
            itemsIndexed(items) { index, item ->
                content(item, index)
            }
        }

    } else {
        LazyRow(
            modifier = modifier
                .padding(start = startPadding, top = topPadding, end = endPadding, bottom = bottomPadding)
                .fillMaxWidth(),
            state = state,
            horizontalArrangement = horizontalArrangement
        ) {
            itemsIndexed(items) { index, item ->
                content(item, index)
            }
        }
    }
}
