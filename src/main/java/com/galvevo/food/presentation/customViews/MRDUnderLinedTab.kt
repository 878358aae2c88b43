/*
 * Builds a single tab from a bound layout that holds a label and an underline indicator,
 * configured from XML attributes and restyled through properties. Each styling setter pushes its
 * value into the bound views and calls ViewRefresher.refresh() before storing it, so views change
 * only once a binding exists. For that reason initAttributes inflates the binding before it
 * assigns the properties. tabSetToActive, selectTab and reset switch between an active look, an
 * inactive look with the underline hidden, and a selected look with a distinct underline drawable.
 * A click on the root reports this tab to the registered callback.
 */
package com.galvevo.food.presentation.customViews

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import databinding.TabBinding
import app.ui2.isDarkMode
import app.ui2.ViewRefresher
import com.galvevo.food.R

class MRDUnderLinedTab(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object

    var label: String = "Tab"
        get() = field
        set(label) {
            binding?.label?.text = label
            with(ViewRefresher) { refresh() }

            field = label
        }

    /**
     * Holds a color resource id, resolved to a color only inside the setter. The initializer picks
     * the id by the current dark mode without running the setter.
     */
    private var labelColor: Int = getDefaultTextColor()
        get() = field
        set(labelColor) {
            binding?.label?.setTextColor(
                context.let {
                    ContextCompat.getColor(context, labelColor)
                }
            )
            with(ViewRefresher) { refresh() }

            field = labelColor
        }

    /**
     * A drawable resource id, applied as the indicator view's background.
     */
    private var indicator: Int = R.drawable.underline_icon
        get() = field
        set(indicator) {

            binding?.indicator?.background = context.let {
                ContextCompat.getDrawable(context, indicator)
            }
            with(ViewRefresher) { refresh() }

            field = indicator
        }

    /**
     * Hides the indicator with GONE, so a hidden underline takes no space.
     */
    private var tabActivate: Boolean = false
        get() = field
        set(tabActivate) {
            if (tabActivate) {
                binding?.indicator?.visibility = View.VISIBLE
            } else {
                binding?.indicator?.visibility = View.GONE
            }
            with(ViewRefresher) { refresh() }

            field = tabActivate
        }

    private var binding: TabBinding? = null

    init {
        initAttributes(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttributes(context: Context, attrs: AttributeSet) {
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(
            attrs, // The attributes of the XML tag that is inflating the view.
            R.styleable.MRDUnderLinedTab,         // The defined attributes for the custom class.
            0,
            0
        )

        // Inflated and attached before any property is assigned; otherwise the setters below would
        // find a null binding and update nothing.
        binding = TabBinding.inflate(LayoutInflater.from(context), this, true)

        val label: String? = typedArray.getString(2)
        // Read as resource ids: a color id here and a drawable id below.
        val labelColor: Int = typedArray.getResourceId(3, getDefaultTextColor())
        val indicator: Int = typedArray.getResourceId(1, R.drawable.underline_icon)
        // A tab starts with its underline visible unless the attribute says otherwise.
        val tabActivate: Boolean = typedArray.getBoolean(0, true)
        typedArray.recycle()

        // A missing label attribute falls back to Tab.
        this.label = label ?: "Tab"

        this.labelColor = labelColor
        this.indicator = indicator
        this.tabActivate = tabActivate

        // The click is taken on the inflated root, and the callback receives this tab rather than
        // the root view.
        binding?.root?.setOnClickListener {
            this.onTabClick?.invoke(this)
        }
    }

    private fun applyActiveStyle() {

        // MRDText Styling
        this.labelColor = getDefaultTextColor()

        // MRDImage Styling
        this.indicator = R.drawable.underline_icon
        this.tabActivate = true
    }

    /**
     * The indicator drawable is left unchanged, so a tab that was selected keeps
     * underline_icon_selected while hidden.
     */
    private fun applyInactiveStyle() {

        // MRDText Styling
        this.labelColor = getLowImportanceTextColor()

        // MRDImage Styling
        this.tabActivate = false
    }

    private fun getDefaultTextColor(): Int {
        return if (context.isDarkMode) {
            R.color.Primary50

        } else {
            R.color.Primary60Dark100
        }
    }

    private fun getLowImportanceTextColor(): Int {
        return if (context.isDarkMode) {
            R.color.GrayScale60Dark40
        } else {
            R.color.GrayScale60Dark100
        }
    }

    private var onTabClick: ((v: MRDUnderLinedTab) -> Unit)? = null

    /**
     * A listener typed for any View can be stored where a tab-typed callback is expected, because
     * a function that accepts View also accepts an MRDUnderLinedTab.
     */
    fun setOnTabClick(onViewClickListener: (v: View) -> Unit) {
        this.onTabClick = onViewClickListener
    }

    // Property -> tabSetToActive to control tab styling
    var tabSetToActive = false
        get() = field
        set(tabSetToActive) {
            // Assigning the same value again re-applies the style. The initial false does not
            // apply the inactive style by itself.
            if (tabSetToActive) {
                applyActiveStyle()
            } else {
                applyInactiveStyle()
            }
            field = tabSetToActive
        }

    /**
     * Sets the selected underline drawable without touching tabSetToActive, so that flag can still
     * read false after selection.
     */
    fun selectTab() {
        this.labelColor = getDefaultTextColor()
        this.indicator = R.drawable.underline_icon_selected
        this.tabActivate = true
    }

    /** Marks the tab inactive: low-importance label colour, underline hidden. */
    fun reset() {
        tabSetToActive = false
    }
}
