/*
 * A card that inflates a header layout into itself and switches between two looks based on whether
 * location is enabled. The tip text, icon tint, icon alpha, text colour and font all change
 * together.
 */
package com.galvevo.food.presentation.map

import android.content.Context
import com.galvevo.food.R

class CurrentLocationView : androidx.cardview.widget.CardView {
    private val binding: app.databinding.HeaderItemBinding

    constructor(context: Context, attrs: android.util.AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The layout is inflated without a parent and then added, so its root's own layout
        // attributes are not applied. Both shorter constructors chain into this one, so every
        // instance gets the binding.
        binding = app.databinding.HeaderItemBinding.inflate(android.view.LayoutInflater.from(context)).also { addView(it.root) }
    }

    constructor(context: Context, attrs: android.util.AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * True uses the high-importance tint, full alpha, a medium-importance colour and the book
     * font. False uses the low-importance tint, 0.46 alpha, primary_variant and the bold font.
     */
    fun updateLocationStatus(locationEnabled: Boolean) {
        if (locationEnabled) {
            binding.textTip.setText(context.getString(R.string.string_685))
            binding.errorIcon.setImageTintList(android.content.res.ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.high_importance)))
            binding.errorIcon.setAlpha(1.0f)
            binding.textTip.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.medium_importance))
            app.model2.ViewUtils2.setFont(context, R.font.mallory_compact_book, binding.textTip)
        } else {
            binding.textTip.setText(context.getString(R.string.string_189))
            binding.errorIcon.setImageTintList(android.content.res.ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.low_importance)))
            binding.errorIcon.setAlpha(0.46f)
            binding.textTip.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.primary_variant))
            app.model2.ViewUtils2.setFont(context, R.font.mallory_compact_bold, binding.textTip)
        }
    }
}
