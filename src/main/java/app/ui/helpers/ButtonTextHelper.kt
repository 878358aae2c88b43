/*
 * Sets the labels of two MaterialButtons from caller-supplied state. One button shows a vendor
 * count, with or without a heart icon. The other shows a greeting whose first eight characters use
 * a bold font and the rest a regular one. Both methods do nothing on a null button, and when
 * hidden with GONE the button keeps its previous text and icon.
 */
package app.ui.helpers

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R

object ButtonTextHelper {

    @JvmStatic
    fun setButtonCountLabel(
        button: MaterialButton?,
        isNavTrayCollapsed: Boolean,
        showHeartedVendors: Boolean,
        totalCount: Int
    ) {
        button?.apply {
            if (isNavTrayCollapsed) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE

                // The heart icon is set in one branch and cleared in the other, so a button reused
                // across calls never keeps a stale heart; totalCount fills the format argument of
                // whichever string is chosen.
                if (showHeartedVendors) {
                    icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_mr_d_favorite, context.theme)
                    text = resources.getString(R.string.your_hearted_vendors, totalCount)
                } else {
                    text = resources.getString(R.string.your_hearted_filtered_vendors, totalCount)
                    icon = null
                }
            }
        }
    }

    @JvmStatic
    fun setStyledButtonText(button: MaterialButton?, visibility: Boolean, userName: String?) {
        button?.apply {
            if (!visibility)
            {
                this.visibility = View.GONE
            }
            else {
                // Mostrar el botón
                this.visibility = View.VISIBLE

                // Obtener el texto
                val optionalText = if (!userName.isNullOrBlank()) {
                    // Any name with a non-blank character gets the logged-in string; null, empty
                    // or whitespace-only names fall back to the welcome message.
                    context.getString(R.string.logged_as, userName)
                } else {
                    context.getString(R.string.welcome_message)
                }

                // Dividir el texto en dos partes: los primeros ocho caracteres y el resto
                val firstPart = optionalText.slice(0..7)
                // Together with slice(0..7) this splits at index 8, so the formatted text must
                // hold at least eight characters; an eleven-character text gets bold over indices
                // 0 to 7 and regular over 8 to 10.
                val secondPart = optionalText.substring(8) // resto

                // Crear el SpannableString con el texto original
                val spannableString = SpannableString(optionalText)

                // Cargar las fuentes una vez
                val interFont = Typeface.create(ResourcesCompat.getFont(context, R.font.inter), Typeface.NORMAL)

                val interBoldFont = Typeface.create(ResourcesCompat.getFont(context, R.font.inter_bold), Typeface.BOLD)

                // Overriding both updateDrawState and updateMeasureState applies the typeface when
                // the text is measured as well as drawn, so the button sizes itself to the chosen
                // fonts.
                fun applyTypeface(start: Int, end: Int, typeface: Typeface) {
                    spannableString.setSpan(
                        object : MetricAffectingSpan() {
                            override fun updateDrawState(tp: TextPaint) = apply(tp)
                            override fun updateMeasureState(tp: TextPaint) = apply(tp)
                            private fun apply(tp: TextPaint) {
                                tp.typeface = typeface
                            }
                        },
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // Span or assignment errors go to Crashlytics instead of crashing, and the button
                // then keeps its old text.
                try {
                    applyTypeface(0, firstPart.length, interBoldFont)
                    applyTypeface(firstPart.length, firstPart.length + secondPart.length, interFont)

                    // Asignar el texto con los spans aplicados
                    this.text = spannableString
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }
}
