/*
 * A small card label for promotions, whose text, text style and active state come from XML
 * attributes and can be changed later. Setting promoActive recolors the card background and the
 * text. It uses accent colors when active and dark-mode-dependent colors when inactive, then
 * invalidates and requests a layout.
 */
package com.galvevo.food.presentation.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galvevo.food.R
import app.databinding.CardTitleBinding
import app.ui2.isDarkMode

class MRDPromoLabel(context: Context, attr: AttributeSet): FrameLayout(context, attr) {

    companion object

    private var binding: CardTitleBinding? = null

    var promoLabel: String = "Combo"
        set(value) {
            binding?.labelText?.text = value
            field = value
        }

    var promoActive: Boolean = false
        set(value) {
            // The colors are applied on every assignment, even when the value is unchanged.
            if (!value) applyInactiveColors()
            else applyActiveColors()
            field = value
        }

    /**
     * Private, so the text style can only come from the labelTextAppearance attribute.
     */
    private var promoLabelStyle: Int = R.style.Font_PromoLabel_Regular_12_Mobile
        set(value) {
            binding?.labelText?.setTextAppearance(value)
            field = value
        }

    init {
       readAttributes(context, attr)
    }

    private fun applyActiveColors() {
        binding?.cardView?.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_accent))
        binding?.labelText?.setTextColor(ContextCompat.getColor(context, R.color.color_tertiary_text))
        refresh()
    }

    /**
     * Returns a color resource id, not a color; the caller resolves it with
     * ContextCompat.getColor.
     */
    private fun getCardColorNotActive(): Int {
        return if (context.isDarkMode)
            R.color.color_secondary_system
        else R.color.color_110
    }

    private fun getTextColorNotActive(): Int {
        return if (context.isDarkMode)
            R.color.color_tertiary_text
        else R.color.color_111
    }
    private fun applyInactiveColors() {
        binding?.cardView?.setCardBackgroundColor(ContextCompat.getColor(context, getCardColorNotActive()))
        binding?.labelText?.setTextColor(ContextCompat.getColor(context, getTextColorNotActive()))
        refresh()
    }

    private fun refresh() {
        invalidate()
        requestLayout()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PromoLabel,
            0, 0
        )
        binding = CardTitleBinding.inflate(LayoutInflater.from(context),this, true)
        val labelText = attributes.getString(R.styleable.PromoLabel_label) ?: "Combo"
        // With no active attribute the label starts active, although the field itself defaults to
        // false.
        val active = attributes.getBoolean(R.styleable.PromoLabel_active, true)
        val textStyle = attributes.getResourceId(R.styleable.PromoLabel_labelTextAppearance,
            R.style.Font_PromoLabel_Regular_12_Mobile)
        attributes.recycle()
        promoLabel = labelText
        promoLabelStyle = textStyle
        // Assigned last, after the text appearance, so the colors it sets are not replaced by any
        // text color the appearance carries.
        promoActive = active
    }

}
