package feedback

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.widgets.SafeDialogFragment

/**
 * A small blocking dialog: a spinner above a message, shown while work is in progress.
 */
class LoadingDialog : SafeDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val padding = (24 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setPadding(0, padding / 2, 0, 0)
                text = arguments?.getString(ARG_MESSAGE).orEmpty()
            })
        }
    }

    companion object {
        private const val ARG_MESSAGE = "message"

        /**
         * A dialog showing message; when cancelable is false, back and outside taps don't close it.
         */
        @JvmStatic
        fun newInstance(message: String, cancelable: Boolean): LoadingDialog {
            return LoadingDialog().apply {
                arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
                isCancelable = cancelable
            }
        }
    }
}
