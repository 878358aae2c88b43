/*
 * Drives a MotionLayout's progress from the scroll offset of its parent AppBarLayout, and keeps
 * its minimum height equal to the summed natural heights of children marked collapsible. The
 * offset listener is added on attach and removed on detach. Each offset change sets progress right
 * away and schedules a min-height update for just before the next draw. Children get
 * CollapsingToolbarLayoutParams through the generateLayoutParams overrides, which is how the
 * collapsible flag reaches measureChildHeight; enableScrolling and disableScrolling switch the
 * AppBarLayout scroll flags.
 */
package com.galvevo.food.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout
import com.galvevo.food.R

class CollapsingToolbarMotionLayout @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    MotionLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {

    /**
     * Both values come from XML in init and default to 0; calculateMinHeight adds the padding and
     * uses the other as a floor.
     */
    var minHeightPadding: Int = 0
    var coerceAtLeastHeight: Int = 0

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CollapsingToolbarMotionLayout,
            0,
            0
        )?.apply {
            minHeightPadding = getDimensionPixelSize(R.styleable.CollapsingToolbarMotionLayout_minHeightPadding, 0)
            coerceAtLeastHeight = getDimensionPixelSize(R.styleable.CollapsingToolbarMotionLayout_coerceAtLeastHeight, 0)
            recycle()
        }
    }

    private fun calculateMinHeight(): Int {
        // Example: collapsible children of 40 and 60 px with 8 px padding and a floor of 120 give
        // 108, which is raised to 120. With no collapsible children the sum is 0.
        return (children.mapNotNull { measureChildHeight(it) }.reduceOrNull(Int::plus) ?: 0).plus(minHeightPadding).coerceAtLeast(coerceAtLeastHeight)
    }

    private fun measureChildHeight(child: View): Int? {
        // Returns null, so mapNotNull drops the child, when its params are not
        // CollapsingToolbarLayoutParams or it is not collapsible.
        return (child.layoutParams as? CollapsingToolbarLayoutParams)?.let { lp ->
            if (lp.isCollapsible) {
                // Measures at the current width and an unbounded height to get the child's natural
                // height; before the first layout this.width is 0.
                val widthSpec = MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY)
                val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                child.measure(widthSpec, heightSpec)
                val height = child.measuredHeight + ((child.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) + ((child.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)
                height
            } else null
        }
    }

    private fun updateMinHeight() {
        val newMinHeight = calculateMinHeight()
        // Only a real change writes minimumHeight and resets progress to 0, so repeated pre-draw
        // callbacks with the same result leave the animation alone.
        if (minimumHeight != newMinHeight) {
            minimumHeight = newMinHeight
            progress = 0f
        }
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return super.checkLayoutParams(p)
    }

    fun disableScrolling() {
        layoutParams.let { lp ->
            if (lp is AppBarLayout.LayoutParams) {
                // Flags of 0 stop this view from scrolling with the AppBarLayout. Assigning
                // layoutParams back makes the change take effect.
                lp.scrollFlags = 0
                layoutParams = lp
            }
        }
    }

    fun enableScrolling() {
        layoutParams.let { lp ->
            if (lp is AppBarLayout.LayoutParams) {
                // Scrolls off until only the minimum height is left, and enters again on any
                // downward scroll.
                lp.scrollFlags =
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                layoutParams = lp
            }
        }
    }

    override fun generateDefaultLayoutParams() =
        CollapsingToolbarLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?) =
        CollapsingToolbarLayoutParams(context, attrs)

    open class CollapsingToolbarLayoutParams : ConstraintLayout.LayoutParams {
        private var collapsible: Boolean = false

        constructor(width: Int, height: Int) : super(width, height)

        // Reads the collapsible attribute from the same styleable the layout uses; the default is
        // false.
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CollapsingToolbarMotionLayout,
                0,
                0
            )?.apply {
                collapsible = getBoolean(R.styleable.CollapsingToolbarMotionLayout_collapsible, false)
                recycle()
            }
        }

        val isCollapsible: Boolean get() = collapsible
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? AppBarLayout)?.addOnOffsetChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (parent as? AppBarLayout)?.removeOnOffsetChangedListener(this)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        appBarLayout?.let { layout ->
            OneShotPreDrawListener.add(layout) {
                updateMinHeight()
            }
            // Fraction of the total scroll range that is currently collapsed
            val remainingRange = layout.totalScrollRange.toFloat() + verticalOffset
            // This equals totalScrollRange, so progress works out to -offset / range. Example:
            // range 200 and offset -50 give remaining 150 and progress 0.25. A range of 0 gives
            // 0/0 = NaN, which is mapped to 0.
            val totalRange = -verticalOffset + remainingRange
            progress = ((totalRange - remainingRange) / totalRange).let { value ->
                if (value.isNaN()) 0f else value
            }
        }
    }
}
