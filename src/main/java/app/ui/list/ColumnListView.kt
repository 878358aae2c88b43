/*
 * Wraps a LazyColumn that reports every pre-scroll step through onScroll and, when observeEdges is
 * set, reports which list edges are visible once scrolling pauses. The edge check runs in a
 * coroutine tied to the given state. It reads the list's layout info and calls onEdgeReached on
 * the main dispatcher. The scroll hook is a nested-scroll connection placed ahead of the caller's
 * modifier.
 */
package app.ui.list

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.withContext

@Composable
fun columnListView(
    modifier: Modifier = Modifier,
    observeEdges: Boolean = false,
    state: LazyListState = rememberLazyListState(),
    onEdgeReached: (FocusDirection) -> Unit = {},
    onScroll: () -> Unit = {},
    content: LazyListScope.() -> Unit,
) {

    // With observeEdges set, the list fills the whole available size and watches its edges;
    // otherwise it only fills the width and never calls onEdgeReached.
    if (observeEdges) {
        // Reports the reached list edges once the first visible index settles.
        LaunchedEffect(key1 = state) {
            // debounce emits an index only after it has stayed unchanged for 500 ms, and
            // collectLatest cancels any check still running when a newer index arrives.
            snapshotFlow { state.firstVisibleItemIndex }
                .debounce(500L)
                .collectLatest {
                    val layoutInfo = state.layoutInfo
                    // Example: with 10 items and indices 7 to 9 visible, isEnd is true (9 == 10 -
                    // 1) and isStart is false; if no items are visible, both are false.
                    val isEnd =
                        layoutInfo.visibleItemsInfo.lastOrNull()?.let { item ->
                            item.index == layoutInfo.totalItemsCount - 1
                        } ?: false
                    val isStart =
                        layoutInfo.visibleItemsInfo.firstOrNull()?.let { item ->
                            item.index == 0
                        } ?: false
                    withContext(Dispatchers.Main) {
                        // it is the settled first visible index; in the example above, 7 > 1 calls
                        // START and then UP for isEnd, in that order.
                        if (it > 1) onEdgeReached(FocusDirection.START)
                        if (isStart) onEdgeReached(FocusDirection.DOWN)
                        if (isEnd) onEdgeReached(FocusDirection.UP)
                    }
                }
        }

        // rememberUpdatedState lets the connection, which remember builds only once, always call
        // the newest onScroll passed in.
        val currentOnScroll = rememberUpdatedState(onScroll)
        val scrollConnection = remember {
            object : NestedScrollConnection {
                /**
                 * Runs before each scroll delta reaches the list; returning Offset.Zero consumes
                 * nothing, so the scrolling itself is unchanged.
                 */
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    currentOnScroll.value()
                    return Offset.Zero
                }
            }
        }

        // Size and nested scroll come first and the caller's modifier is appended after them, so
        // the caller cannot drop the scroll hook.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(scrollConnection)
                .then(modifier),
            state = state,
            content = content
        )
    } else {
        // Same onScroll wiring as above, without any edge watching.
        val currentOnScroll = rememberUpdatedState(onScroll)
        val scrollConnection = remember {
            object : NestedScrollConnection {
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    currentOnScroll.value()
                    return Offset.Zero
                }
            }
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .nestedScroll(scrollConnection)
                .then(modifier),
            state = state,
            content = content
        )
    }
}
