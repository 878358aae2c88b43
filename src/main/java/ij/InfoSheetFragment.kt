package ij

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * A small information sheet put into a screen's sheet container: an optional icon, a title, a
 * subtitle and the buttons the caller built, laid out one under the other or side by side.
 * The icon, buttons and dismiss callback are views and lambdas, so they are held by the instance
 * and not saved in the arguments.
 */
class InfoSheetFragment : Fragment() {

    enum class Orientation(val value: Int) {
        VERTICAL(LinearLayout.VERTICAL),
        HORIZONTAL(LinearLayout.HORIZONTAL)
    }

    private var orientation: Orientation = Orientation.VERTICAL
    private var icon: Drawable? = null
    private var onDismiss: (() -> Unit)? = null
    private var buttons: List<View> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        icon?.let { drawable ->
            root.addView(ImageView(context).apply { setImageDrawable(drawable) })
        }
        root.addView(TextView(context).apply {
            text = arguments?.getString(ARG_TITLE)
            gravity = Gravity.CENTER_HORIZONTAL
        })
        root.addView(TextView(context).apply {
            text = arguments?.getString(ARG_SUBTITLE)
            gravity = Gravity.CENTER_HORIZONTAL
        })
        val buttonRow = LinearLayout(context).apply { orientation = this@InfoSheetFragment.orientation.value }
        buttons.forEach { button ->
            // A button can have only one parent, so it is taken off any earlier sheet first.
            (button.parent as? ViewGroup)?.removeView(button)
            buttonRow.addView(button)
        }
        root.addView(buttonRow)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDismiss?.invoke()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_SUBTITLE = "subtitle"

        fun newInstance(
            orientation: Orientation,
            icon: Drawable?,
            onDismiss: (() -> Unit)?,
            title: String?,
            subtitle: String?,
            buttons: List<View>,
        ): InfoSheetFragment = InfoSheetFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_SUBTITLE, subtitle)
            }
            this.orientation = orientation
            this.icon = icon
            this.onDismiss = onDismiss
            this.buttons = buttons
        }
    }
}
