package alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * A simple alert: optional title and message above the buttons the caller adds, in the order they
 * were added. The buttons dismiss the dialog themselves through their own click listeners.
 */
class AlertDialog : DialogFragment() {

    private val customViews = mutableListOf<View>()

    /** Adds a view (usually a button) below the message. */
    fun setCustomView(view: View) {
        customViews.add(view)
    }

    fun addButton(button: View) = setCustomView(button)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added views live only in memory, so a dialog the system recreates without them closes.
        if (savedInstanceState?.getBoolean(STATE_HAD_VIEWS) == true) dismissAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_HAD_VIEWS, customViews.isNotEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (24 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        arguments?.getString(ARG_TITLE)?.takeIf { it.isNotBlank() }?.let { title ->
            root.addView(TextView(context).apply {
                text = title
                setTextAppearance(android.R.style.TextAppearance_Material_Title)
            })
        }
        arguments?.getString(ARG_MESSAGE)?.takeIf { it.isNotBlank() }?.let { message ->
            root.addView(TextView(context).apply {
                text = message
                setTextAppearance(android.R.style.TextAppearance_Material_Body1)
            })
        }
        customViews.forEach { view ->
            // A view can have only one parent, e.g. after the dialog is recreated.
            (view.parent as? ViewGroup)?.removeView(view)
            root.addView(view)
        }
        return root
    }

    companion object Factory {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val STATE_HAD_VIEWS = "had_views"

        @JvmStatic
        fun newInstance(title: String?, message: String?): AlertDialog = AlertDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
            }
        }

        @JvmStatic
        fun create(title: String?, message: String?): AlertDialog = newInstance(title, message)
    }
}
