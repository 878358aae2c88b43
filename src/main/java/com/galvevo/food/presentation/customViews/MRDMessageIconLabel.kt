/*
 * A frame layout showing an icon beside a text label. Both come from XML attributes and can be
 * changed later through two properties. Construction inflates the binding, reads the message and
 * icon attributes with defaults, then assigns them through the setters, which push each value into
 * the bound views.
 */
package com.galvevo.food.presentation.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galvevo.food.R
import app.databinding.IconTextBinding
import app.ui2.ViewRefresher

class MRDMessageIconLabel(context: Context, attr: AttributeSet): FrameLayout(context, attr) {

    companion object

    private var binding: IconTextBinding? = null

    var labelIcon: Int = R.drawable.ic_notifications
        set(value) {
            binding?.iconView?.setImageDrawable(ContextCompat.getDrawable(context, value))
            with(ViewRefresher) { refresh() }
            field = value
        }
    var labelMessage: String = "Item Label"
        set(value) {
            binding?.labelView?.text = value
            with(ViewRefresher) { refresh() }
            field = value
        }

    init {
       readAttributes(context, attr)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MessageIconLabel,
            0, 0
        )
        // Inflation comes before the property assignments below, so their setters find a binding
        // to update.
        binding = IconTextBinding.inflate(LayoutInflater.from(context),this, true)
        val message = attributes.getString(R.styleable.MessageIconLabel_message) ?: "Item Label"
        // The icon is read as a drawable resource id, defaulting to ic_notifications.
        val icon = attributes.getResourceId(R.styleable.MessageIconLabel_icon, R.drawable.ic_notifications)
        attributes.recycle()
        labelIcon = icon
        labelMessage = message
    }

}
