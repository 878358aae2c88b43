/*
 * Extends Material TabLayout to paint extra decoration around the selected tab and to restyle tab
 * icons and labels as the selection changes. Two optional colors, read from the styleable at
 * construction, switch the decorations on: a soft drop shadow and a thin rounded outline. Both are
 * drawn after the children in dispatchDraw, so they sit on top. The view registers itself as its
 * own tab-selected listener, so onTabSelected and onTabUnselected recolor the icon and swap the
 * label font. Both draw paths and both listeners find a tab view as the child at the tab's
 * position inside the layout's first child.
 */
package com.galvevo.food.presentation.customViews

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.model2.FeatureFlags
import app.ui2.dpToPx
import com.google.android.material.tabs.TabLayout
import com.galvevo.food.R
import android.content.Context
import android.view.View.OnAttachStateChangeListener

class MRDTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr), TabLayout.OnTabSelectedListener {
    /**
     * Null means no shadow is drawn. It is set from the styleable or can be assigned later, and it
     * is read on every draw pass.
     */
    var dropShadowColor: Int? = null
    /**
     * Null turns off the outline drawn by drawIndicatorStroke.
     */
    var indicatorStrokeColor: Int? = null

    init {
        // Styling
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MRDTabLayout,
            0,
            0
        ).apply {
            try {
                // -1 is the unset sentinel, so a resolved color whose int value is -1 is also
                // treated as absent and leaves the field null.
                val defaultDropShadowColor = getColor(0, -1)
                dropShadowColor = if (defaultDropShadowColor != -1) defaultDropShadowColor else null

                val defaultIndicatorStrokeColor = getColor(1, -1)
                indicatorStrokeColor =
                    if (defaultIndicatorStrokeColor != -1) defaultIndicatorStrokeColor else null
            } finally {
                // Recycled in finally so the TypedArray is released even if reading a color
                // throws.
                recycle()
            }
        }

        // Self-registration is what makes the icon and font styling below run; without it none of
        // the tab callbacks in this class are called.
        addOnTabSelectedListener(this)
    }

    private fun drawDropShadow(canvas: Canvas) {
        // Draw tab shadow
        if (dropShadowColor != null) {
            val radius = 24.dpToPx().toFloat()

            // Stroke
            val strokePaint = Paint()
            strokePaint.isAntiAlias = true
            strokePaint.style = Paint.Style.STROKE
            // The stroke itself is transparent, so only its shadow layer shows: a 5 px blur offset
            // 0.5 px right and 1 px down.
            strokePaint.color = Color.TRANSPARENT
            strokePaint.strokeWidth = 2f
            val offsetX = 0.5f
            val offsetY = 1f
            strokePaint.setShadowLayer(5f, offsetX, offsetY, dropShadowColor!!)

            // Fill
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmap)
            val fillPaint = Paint()
            fillPaint.isAntiAlias = true
            fillPaint.style = Paint.Style.FILL
            fillPaint.color = Color.BLACK
            // DST_OUT with an opaque fill erases whatever it covers; the fill below uses this to
            // cut the tab's interior out of the shadow.
            fillPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

            // Set position
            val selectedTabIndex = selectedTabPosition
            // The first child is the strip that holds the tab views. A selected position of -1, or
            // one past the child count, makes getChildAt return null, and nothing is drawn.
            val viewGroup = getChildAt(0) as ViewGroup
            val child = viewGroup.getChildAt(selectedTabIndex)

            // Draw
            if (child != null) {
                // Insetting by half the stroke keeps the stroke inside the view. With the 2 px
                // width and a tab spanning x 100 to 300 in a 48 px tall layout, the rect is (101,
                // 1, 299, 47).
                val halfStrokeWidth = strokePaint.strokeWidth / 2.0f
                val left = child.left.toFloat() + halfStrokeWidth
                val right = child.right.toFloat() - halfStrokeWidth
                val bottom = height.toFloat() - halfStrokeWidth
                val rectf = RectF(left, halfStrokeWidth, right, bottom)

                bitmapCanvas.drawRoundRect(rectf, radius, radius, strokePaint)

                // The fill is inset by the full stroke width from the tab's own bounds, so it
                // erases the shadow inside the outline and leaves only the glow outside it.
                bitmapCanvas.drawRoundRect(
                    RectF(
                        child.left.toFloat() + strokePaint.strokeWidth,
                        child.top.toFloat() + strokePaint.strokeWidth,
                        child.right.toFloat() - strokePaint.strokeWidth,
                        child.bottom.toFloat() - strokePaint.strokeWidth
                    ), radius, radius, fillPaint
                )
                fillPaint.xfermode = null //remember to reset the xfermode
                // Drawn at the origin because the bitmap covers the whole view, so the tab
                // coordinates above already match the canvas.
                canvas.drawBitmap(bitmap, 0f, 0f, strokePaint)
            }

            // Clear
            bitmap.recycle()
        }
    }

    /**
     * Outlines the selected tab with a rounded stroke of width 1.dpToPx(), drawn straight onto the
     * canvas with no off-screen pass.
     */
    private fun drawIndicatorStroke(canvas: Canvas) {
        if (indicatorStrokeColor != null) {
            val fillPaint = Paint()
            fillPaint.isAntiAlias = true
            fillPaint.style = Paint.Style.STROKE
            fillPaint.color = indicatorStrokeColor!!
            fillPaint.strokeWidth = 1.dpToPx().toFloat()

            // Set position
            val selectedTabIndex = selectedTabPosition
            val viewGroup = getChildAt(0) as ViewGroup
            val child = viewGroup.getChildAt(selectedTabIndex)

            // Draw
            if (child != null) {
                // Uses the same half-stroke inset as the shadow, so the outline hugs the tab edges
                // and the top and bottom of the view.
                val halfStrokeWidth = fillPaint.strokeWidth / 2.0f
                val left = child.left.toFloat() + halfStrokeWidth
                val right = child.right.toFloat() - halfStrokeWidth
                val bottom = height.toFloat() - halfStrokeWidth
                val rectf = RectF(left,halfStrokeWidth,right, bottom)

                val radius = 24.dpToPx().toFloat()
                canvas.drawRoundRect(
                   rectf,
                    radius, radius, fillPaint
                )
            }
        }
    }

    /**
     * Listeners passed here are neither stored nor forwarded to the superclass, so this method
     * registers no attach-state callbacks.
     */
    override fun addOnAttachStateChangeListener(listener: OnAttachStateChangeListener?) {
        // No implementation
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first, then the shadow, then the outline, so the outline lands on top of
        // the shadow and both lie over the tab contents.
        super.dispatchDraw(canvas)

        this.drawDropShadow(canvas)
        this.drawIndicatorStroke(canvas)
    }

    override fun onTabSelected(tab: Tab?) {
        // tab!! throws on a null tab. The cast expects each tab view to be a LinearLayout with the
        // icon at index 0 and the label at index 1.
        val selectedTab =
            (getChildAt(0) as ViewGroup?)?.getChildAt(tab!!.position)?.let { it as LinearLayout }
        val selectedTabText = selectedTab?.getChildAt(1) as TextView?
        val selectedTabIcon = (selectedTab?.getChildAt(0) as ImageView?)

        // Dark mode tints the selected icon Accent300 and light mode Primary50. The unselected
        // branch below uses Primary50 for dark and GrayScale20 for light, so keep the two in step
        // when changing the palette.
        if (FeatureFlags.isSystemDarkMode(context)) {
            ContextCompat.getColor(context, R.color.Accent300)
                .let { color -> ColorStateList.valueOf(color) }
                .let { tint -> selectedTabIcon?.imageTintList = tint }
        } else {
            ContextCompat.getColor(context, R.color.Primary50)
                .let { color -> ColorStateList.valueOf(color) }
                .let { tint -> selectedTabIcon?.imageTintList = tint }
        }

        // Styling for body-xxsm-500
        ResourcesCompat.getFont(context, R.font.montserrat_medium).let { font ->
            selectedTabText?.typeface = font
        }
    }

    override fun onTabUnselected(tab: Tab?) {
        val unselectedTab = (getChildAt(0) as ViewGroup?)?.getChildAt(tab!!.position)
            ?.let { it as LinearLayout }

        val unselectedTabText = unselectedTab?.getChildAt(1) as TextView?
        val unselectedTabIcon = unselectedTab?.getChildAt(0) as ImageView?

        // Styling for body-xxsm-400
        ResourcesCompat.getFont(context, R.font.montserrat_regular).let { font ->
            unselectedTabText?.typeface = font
        }

        if (FeatureFlags.isSystemDarkMode(context)) {
            ContextCompat.getColor(context, R.color.Primary50)
                .let { color -> ColorStateList.valueOf(color) }
                .let { tint -> unselectedTabIcon?.imageTintList = tint }
        } else {
            ContextCompat.getColor(context, R.color.GrayScale20)
                .let { color -> ColorStateList.valueOf(color) }
                .let { tint -> unselectedTabIcon?.imageTintList = tint }
        }
    }

    /**
     * Reselecting changes nothing, so the current styling stays.
     */
    override fun onTabReselected(tab: Tab?) {
        // Do nothing.
    }
}
