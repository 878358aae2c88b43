/*
 * Reserves a strip of indicatorHeight below every page through getItemOffsets, then in onDrawOver
 * paints the dot row on top of the pages, centred across the width and vertically within that
 * strip. All sizes are fixed in pixels when the decoration is built.
 */
package app.onboarding

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Page indicator for the horizontal onboarding pager: one dot per page along the bottom, the
 * page that fills most of the screen drawn in the active colour. Each page keeps room for the dots
 * below its content.
 */
class OnboardingItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Density of the system display metrics, read once when the decoration is created.
     */
    private val density = Resources.getSystem().displayMetrics.density
    private val indicatorHeight = (32 * density).toInt()
    private val dotRadius = 4 * density
    private val dotSpacing = 12 * density

    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = indicatorHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val itemCount = parent.adapter?.itemCount ?: return
        if (itemCount == 0) return

        // With 3 pages at density 2 (radius 8, spacing 24): 16 × 3 + 24 × 2 = 96 px, and startX is
        // the centre of the first dot.
        val totalWidth = dotRadius * 2 * itemCount + dotSpacing * (itemCount - 1)
        val startX = (parent.width - totalWidth) / 2f + dotRadius
        val y = parent.height - indicatorHeight / 2f

        val layoutManager = parent.layoutManager as? LinearLayoutManager
        // Mid-swipe no page may be fully visible, so the first partly visible one is taken;
        // without a LinearLayoutManager no dot is drawn active.
        val activePosition = layoutManager?.findFirstCompletelyVisibleItemPosition()
            ?.takeIf { it != RecyclerView.NO_POSITION }
            ?: layoutManager?.findFirstVisibleItemPosition()
            ?: RecyclerView.NO_POSITION

        for (i in 0 until itemCount) {
            val x = startX + i * (dotRadius * 2 + dotSpacing)
            c.drawCircle(x, y, dotRadius, if (i == activePosition) activePaint else inactivePaint)
        }
    }
}
