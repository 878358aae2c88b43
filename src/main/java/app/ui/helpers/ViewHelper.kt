/*
 * Applies visual state to layout views. A looping pop-in animation is started or stopped together
 * with visibility. A fade-accompanied show or hide also raises or lowers the view's Z translation.
 * A price label draws the unit in bold and the price in a regular font. Every method ignores a
 * null view, and the text method reports span failures to Crashlytics rather than throwing.
 */
package app.ui.helpers

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import app.model2.ViewTransitions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ViewHelper {
    @JvmStatic
    fun animateVisibility(view: LinearLayout?, animate: Boolean) {
        view?.apply {
            val isVisible = visibility == View.VISIBLE
            val currentAnimation = animation

            // Starts only when the view is hidden or has no animation attached, so a repeated call
            // while it already pulses does not restart it; animate=true on a visible, animating
            // view does nothing.
            if (animate && (!isVisible || currentAnimation == null)) {
                // Añadir efecto pop-in
                val animation = AnimationUtils.loadAnimation(context, R.anim.pop_in).apply {
                    repeatCount = Animation.INFINITE
                    zAdjustment = Animation.ZORDER_BOTTOM
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                            // No es necesario hacer nada aquí
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                            // No es necesario hacer nada aquí
                        }

                        // Restarts the same animation on the main thread after it ends, but only
                        // while the view is still VISIBLE, so hiding the view breaks the loop.
                        override fun onAnimationEnd(animation: Animation?) {
                            // Reiniciar la animación mientras la vista siga visible
                            CoroutineScope(Dispatchers.Main).launch {
                                if (animation != null && visibility == View.VISIBLE) {
                                    animation.zAdjustment = Animation.ZORDER_BOTTOM
                                    startAnimation(animation)
                                }
                            }
                        }
                    })
                }
                // Visibility is set before starting, so the animation runs on a shown view and the
                // listener's VISIBLE check passes.
                visibility = View.VISIBLE
                startAnimation(animation)
            } else if (!animate) {
                // Quitar la animación y ocultar la vista
                this.animation = null
                visibility = View.GONE
            }
        }
    }

    @JvmStatic
    fun setVisibilityElevated(view: LinearLayout?, visible: Boolean) {
        view?.apply {
            // Aplicar la transición al elemento
            ViewTransitions.animateFade(this, 300L)

            if (visible) {
                // Si el elemento es visible, ponerlo en primera instancia
                visibility = View.VISIBLE
                // A Z translation of 1 draws the view above siblings at the same elevation; the
                // hide branch resets it to 0.
                translationZ = 1f  // Elevar el elemento
            } else {
                // Si el elemento no es visible, simplemente ocultarlo
                translationZ = 0f
                visibility = View.GONE
            }
        }
    }

    @JvmStatic
    fun setStyledText(textView: TextView?, price: String?, unit: String?) {
        textView?.apply {
            // Null parts become empty strings and one space always separates them: unit "kg" and
            // price "3.50" give "kg 3.50", with bold over 0..2 and regular over 2..7, the space
            // included.
            val combinedText = "${unit ?: ""} ${price ?: ""}"
            val spannableString = SpannableString(combinedText)

            // Cargar las fuentes una vez
            val fontRegular = ResourcesCompat.getFont(context, R.font.noto_sans_medium)
            val regularTypeface = Typeface.create(fontRegular, Typeface.NORMAL)
            val boldTypeface = Typeface.create(ResourcesCompat.getFont(context, R.font.inter_bold), Typeface.BOLD)

            // Función para aplicar una fuente a un rango del texto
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

            try {
                // Aplicar las fuentes de acuerdo al tamaño y estilo
                applyTypeface(0, unit?.length ?: 0, boldTypeface)
                applyTypeface(unit?.length ?: 0, combinedText.length, regularTypeface)

                // Finalmente, asignar el texto al TextView
                this.text = spannableString
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
