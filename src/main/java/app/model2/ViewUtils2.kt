/*
 * Text and layout helpers for views: an inline icon in a TextView, shrinking MaterialButton text
 * so labels fit, dp to px conversion, fonts and margins. fitButtonTextSize hands its views to a
 * one-shot GlobalLayoutListener. That listener launches a main-thread coroutine that waits for
 * each button's layout and collects the longest text and whether any label is cut off. It then
 * resizes every collected button together.
 */
package app.model2

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import com.galvevo.food.MrDApp
import kotlin.math.roundToInt
import kotlin.sequences.Sequence
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay

object ViewUtils2 {
    enum class IconPosition {
        START, END
    }

    fun setTextWithIcon(
        icon: Drawable?, textView: TextView, text: String, position: IconPosition
    ) {
        // The placeholder reserves characters that the ImageSpan draws over. For example, START
        // with text "Go" gives "%icon% Go", and the span covers indices 0 to 6, hiding the
        // placeholder.
        val placeholder = "%icon%"
        val template = when (position) {
            IconPosition.START -> "$placeholder $text"
            IconPosition.END -> "$text $placeholder"
        }

        // Without an icon, the bare text is shown with no placeholder or extra space.
        if (icon == null) {
            textView.text = text
            return
        }
        val iconSpan = SpannableString(template)
        icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        val imageSpan = icon?.let { d ->
            ImageSpan(d, ImageSpan.ALIGN_BOTTOM)
        }
        val startIndexIcon = template.indexOf(placeholder)
        val endIndexIcon = (startIndexIcon + placeholder.length)
        iconSpan.setSpan(
            imageSpan,
            startIndexIcon,
            endIndexIcon,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        textView.text = iconSpan
    }

    /**
     * The sequence is iterated several times (count, elementAt and later forEach), so it must
     * yield the same views each time. The one-element arrays are mutable state that the listener
     * writes into. An empty sequence registers nothing.
     */
    fun fitButtonTextSize(subViews: Sequence<View>) {
        val materialButtons = mutableListOf<MaterialButton>()
        val ellipsized = BooleanArray(1)
        val maxLength = IntArray(1)
        maxLength[0] = 1
        if (subViews.count() > 0) {
            val any = subViews.elementAt(0)
            val viewTreeObserver = any.viewTreeObserver
            val onGlobalLayoutListener = GlobalLayoutListener(
                viewTreeObserver, any, subViews, ellipsized, maxLength, materialButtons
            )
            viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    private class GlobalLayoutListener(
        private val observer: ViewTreeObserver,
        private val view: View,
        private val subViews: Sequence<View>,
        private val ellipsized: BooleanArray,
        private val maxLength: IntArray,
        val materialButtons: MutableList<MaterialButton>
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Unregistering first makes the listener run only once. If the captured observer is no
         * longer alive, the view's current observer is used instead.
         */
        override fun onGlobalLayout() {
            if (observer.isAlive)
                observer.removeOnGlobalLayoutListener(this)
            else
                if (view.viewTreeObserver.isAlive) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }

            CoroutineScope(Dispatchers.Main).launch {
                ButtonLayoutTask()
            }
        }

        private suspend fun ButtonLayoutTask() {
            subViews.forEach { sV ->
                if (sV is MaterialButton) {
                    try {
                        // Wait until the button has been laid out before measuring it
                        var exit = false
                        // Polls every millisecond until the button is laid out. A GONE button ends
                        // the wait and is never collected, so it stays GONE. Any exception
                        // silently ends the work for that button.
                        while (!exit) {
                            if (sV.isLaidOut) {
                                val layout = sV.layout
                                val currentLines: Int = layout.lineCount
                                val length: Int = sV.text.length
                                if (length > 0) {
                                    if (maxLength[0] < length)
                                        maxLength[0] = length

                                    if (!materialButtons.contains(sV))
                                        materialButtons.add(sV)

                                    // A button counts as cut off when its last line has ellipsized
                                    // characters.
                                    val ellipsized = if (currentLines > 0) {
                                        layout.getEllipsisCount(currentLines - 1) > 0
                                    } else false

                                    this.ellipsized[0] = this.ellipsized[0] || ellipsized
                                }
                                exit = true
                            } else if (sV.visibility == View.GONE) {
                                exit = true
                            } else {
                                delay(1)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            materialButtons.forEach {
                try {
                    if (ellipsized[0]) {
                        val paddings = it.paddingLeft + it.paddingRight
                        // Divides the usable width by the longest text length minus one, using
                        // integer division. For example, width 300, paddings 40 and maxLength 14
                        // give 260 / 13 = 20 px. Dividing by scaledDensity turns that into sp, the
                        // unit the textSize setter expects. Sizes change only when at least one
                        // button was ellipsized.
                        val textSize = (it.width - paddings) / (maxLength[0] - 1).coerceAtLeast(1)
                        it.textSize =
                            textSize / MrDApp.getAppContext().resources.displayMetrics.scaledDensity
                    }
                } catch (e: Exception) {
                }
                // Every collected button is made visible, whether or not resizing succeeded.
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses the system display metrics, not an activity's; for example, 16 dp at density 2.0 gives
     * 32 px.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
        ).roundToInt()
    }

    fun setFont(context: Context, font: Int, textView: TextView) {
        val typeface = ResourcesCompat.getFont(context, font)
        textView.typeface = typeface
    }

    fun setMargins(left: Int, right: Int, top: Int, bottom: Int, view: View) {
        // The cast throws ClassCastException unless the view's parent gave it LinearLayout params.
        // Reassigning layoutParams requests a new layout so the margins take effect.
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = left
        layoutParams.rightMargin = right
        layoutParams.topMargin = top
        layoutParams.bottomMargin = bottom
        view.layoutParams = layoutParams
    }
}
