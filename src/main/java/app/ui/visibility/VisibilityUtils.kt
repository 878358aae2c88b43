/*
 * Sets view visibility from an element count and two banner flags. The layout and text view
 * setters share applyVisibility, where a banner in block context hides the view before the count
 * is checked. setImageVisibility and setTextAndVisibility apply their own rules instead.
 */
package app.ui.visibility

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

object VisibilityUtils {

    @JvmStatic
    fun setImageVisibility(
        view: ImageView,
        elementCount: Int,
        hideWhenBanner: Boolean,
        isBlockContext: Boolean
    ) {
        // This reverses the shared rule. With a count of 1 and both flags true the image is
        // VISIBLE, while applyVisibility would make a layout GONE.
        view.visibility = if (hideWhenBanner && isBlockContext || elementCount > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @JvmStatic
    fun setLinearLayoutVisibility(
        view: LinearLayout,
        elementCount: Int,
        hideWhenBanner: Boolean,
        isBlockContext: Boolean
    ) {
        applyVisibility(view, elementCount, hideWhenBanner, isBlockContext)
    }

    @JvmStatic
    fun setTextViewVisibility(
        view: TextView,
        elementCount: Int,
        hideWhenBanner: Boolean,
        isBlockContext: Boolean
    ) {
        applyVisibility(view, elementCount, hideWhenBanner, isBlockContext)
    }

    @JvmStatic
    fun setTextAndVisibility(
        view: TextView,
        text: String?,
        elementCount: Int,
        hideWhenBanner: Boolean,
        isBlockContext: Boolean
    ) {
        // Text is set only when the view is shown, so a hidden view keeps its previous text.
        if (elementCount == 1 && hideWhenBanner && isBlockContext) {
            view.setText(text)
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    // Unified helper
    private fun applyVisibility(
        view: View,
        elementCount: Int,
        hideWhenBanner: Boolean,
        isBlockContext: Boolean
    ) {
        view.visibility = when {
            hideWhenBanner && isBlockContext -> View.GONE
            // INVISIBLE keeps the view's layout space, unlike GONE.
            elementCount > 1 -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }
}
