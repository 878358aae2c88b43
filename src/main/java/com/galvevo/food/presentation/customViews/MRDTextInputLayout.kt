/*
 * Extends Material TextInputLayout with helpers that show a status message led by a tinted icon,
 * colored for success or error and for light or dark night mode. setErrorWithIcon sends the
 * message through the error slot. setHelperWithIcon clears any error first and then uses the
 * helper slot. resetTextState clears both slots and restores a neutral box stroke. The setError
 * override ties the error slot's enabled flag to whether text is present, which the other methods
 * rely on when they assign error.
 */
package com.galvevo.food.presentation.customViews

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.textfield.TextInputLayout
import com.galvevo.food.MrDApp
import com.galvevo.food.R

class MRDTextInputLayout(context: Context, attrs: AttributeSet) :
    TextInputLayout(context, attrs) {
    /**
     * Returns the field to its neutral look: helper and error cleared and disabled, helper color
     * reset, and the box stroke set from GrayScale60 when that resource resolves.
     */
    fun resetTextState() {
        helperText = null
        isHelperTextEnabled = false
        ContextCompat.getColorStateList(context, R.color.GrayScale60)?.let {
            setBoxStrokeColorStateList(it)
        }
        setHelperTextColor(null)
        error = null
        isErrorEnabled = false
    }

    fun setErrorWithIcon(message: String, iconResource: Int, isSuccess: Boolean) {
        // Icons load through the application context. The !! means a missing drawable resource
        // throws instead of showing the text alone.
        val iconDrawable = ContextCompat.getDrawable(MrDApp.instance, iconResource)!!

        if (!isSuccess) {
            // Only MODE_NIGHT_YES counts as dark; follow-system and every other default mode fall
            // through to the light palette.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(iconDrawable),
                    ContextCompat.getColor(MrDApp.instance, R.color.ErrorDark60)
                )
                setBoxStrokeErrorColor(ContextCompat.getColorStateList(context, R.color.ErrorDark60))
                setErrorTextColor(ContextCompat.getColorStateList(context, R.color.ErrorDark60))
            } else {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(iconDrawable),
                    ContextCompat.getColor(MrDApp.instance, R.color.ErrorLight60)
                )
                setBoxStrokeErrorColor(ContextCompat.getColorStateList(context, R.color.ErrorLight60))
                setErrorTextColor(ContextCompat.getColorStateList(context, R.color.ErrorLight60))
            }
        } else {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                setErrorTextColor(this.getResources().getColorStateList(R.color.TertiaryDark100))
                setBoxStrokeErrorColor(ContextCompat.getColorStateList(context, R.color.TertiaryDark100))
                setErrorTextColor(ContextCompat.getColorStateList(context, R.color.TertiaryDark100))
                DrawableCompat.setTint(
                    DrawableCompat.wrap(iconDrawable),
                    ContextCompat.getColor(
                        MrDApp.instance,
                        R.color.TertiaryDark100
                    )
                )
            } else {
                setErrorTextColor(this.getResources().getColorStateList(R.color.TertiaryLight100))
                setBoxStrokeErrorColor(ContextCompat.getColorStateList(context, R.color.TertiaryLight100))
                setErrorTextColor(ContextCompat.getColorStateList(context, R.color.TertiaryLight100))
                DrawableCompat.setTint(
                    DrawableCompat.wrap(iconDrawable),
                    ContextCompat.getColor(
                        MrDApp.instance,
                        R.color.TertiaryLight100
                    )
                )
            }
        }

        // The three leading spaces make room for the icon. The span replaces the first space, and
        // the remaining two separate the icon from the text.
        val ssb = SpannableString("   $message")

        // The icon is 28 px wide and 30 px tall and starts 8 px above the baseline it is aligned
        // to, so it sits slightly raised against the text.
        iconDrawable.setBounds(0, -8, 28, 22)

        ssb.setSpan(ImageSpan(iconDrawable, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Goes through the setError override, which also enables the error slot.
        error = ssb
    }

    fun setHelperWithIcon(message: String, iconResource: Int, isSuccess: Boolean) {
        var iconDrawable = ContextCompat.getDrawable(MrDApp.instance, iconResource)

        // Holds a color resource id, not a resolved color, so the same id feeds getColor for the
        // icon and stroke and getColorStateList for the helper text.
        var iconColor: Int =
            if (isSuccess) {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    R.color.TertiaryDark100
                } else {
                    R.color.TertiaryLight100
                }

            } else {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    R.color.ErrorDark60
                } else {
                    R.color.ErrorLight60
                }
            }

        // Set icon color.
        if (iconDrawable != null) {
            DrawableCompat.setTint(
                DrawableCompat.wrap(iconDrawable),
                ContextCompat.getColor(MrDApp.instance, iconColor)
            )
        }

        // Set text color
        setBoxStrokeColor(ContextCompat.getColor(context, iconColor))
        setHelperTextColor(
            ContextCompat.getColorStateList(context, iconColor))

        // Clear error state
        error = null
        // The error is cleared first because TextInputLayout shows an active error in place of the
        // helper text, which would hide the message set below.
        isErrorEnabled = false

        // Prepare text
        val ssb = SpannableString("   $message")
        // Unlike setErrorWithIcon, a missing drawable is tolerated here: the message still gets
        // its three-space prefix but no icon.
        if (iconDrawable != null) {
            iconDrawable.setBounds(0, -8, 28, 22) // Bounds set.
            ssb.setSpan(ImageSpan(iconDrawable, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // Apply text
        helperText = ssb
    }

    override fun setError(errorText: CharSequence?) {
        super.setError(errorText)

        // Any non-null text, even an empty string, enables the error slot; null disables it.
        isErrorEnabled = errorText != null
    }
}
