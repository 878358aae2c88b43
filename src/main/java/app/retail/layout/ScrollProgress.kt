/*
 * Reports how far the item at index has scrolled off the top of the list, as a fraction from 0 to
 * 1.
 */
package app.retail.layout

import androidx.compose.foundation.lazy.LazyListState

class ScrollProgress(private val index: Int, private val state: LazyListState) : () -> Float {
    override fun invoke(): Float {
        if (index < 0) return 0f

        val firstVisibleItem = state.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
        // An item that is not visible counts as fully scrolled, giving 1.
        if (firstVisibleItem == null) return 1f

        // Only apply scroll progress if we can still scroll forward
        return if (state.canScrollForward && firstVisibleItem.offset < 0) {
            // For example, a size of 200 with an offset of -50 gives 50 / 200 = 0.25; once the
            // list can no longer scroll forward, the result is 0.
            val itemSize = firstVisibleItem.size.toFloat()
            val hiddenItemOffset = -firstVisibleItem.offset.toFloat()
            (hiddenItemOffset / itemSize).coerceIn(0f, 1f)
        } else {
            0f
        }
    }
}
