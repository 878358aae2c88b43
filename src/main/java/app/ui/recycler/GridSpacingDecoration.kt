/*
 * Sets item offsets for a four-column grid, splitting 10 pixels of horizontal gap across the
 * columns and giving rows below the first a 40-pixel top offset.
 */
package app.ui.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    private val spanCount = 4 // For 4 columns
    private val spacing = 10

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        // With integer math, column 1 gets left 10*1/4=2 and right 10-2*10/4=5.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount

        if (position >= spanCount) {
            // Add top spacing for items not in the first row
            outRect.top = 40
        }
    }
}
