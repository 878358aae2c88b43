package com.galvevo.food.presentation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable [dividerRes] under every item of a vertical list but the last, as tall as
 * the drawable's intrinsic height, across the list's width less its horizontal padding.
 */
class DividerItemDecoration(context: Context, @DrawableRes dividerRes: Int) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // The last item gets no room below it, so the list ends without a divider.
        if (divider != null && position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.set(0, 0, 0, divider.intrinsicHeight.coerceAtLeast(0))
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin + child.translationY.toInt()
            val bottom = top + drawable.intrinsicHeight.coerceAtLeast(0)
            drawable.setBounds(left, top, right, bottom)
            drawable.draw(canvas)
        }
    }
}
