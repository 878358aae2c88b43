/*
 * Shows a dialog fragment with an optional title, message and icon, plus a caller-supplied list of
 * buttons stacked in the layout's container. Text comes from arguments and is read in
 * onViewCreated. The icon and buttons are plain fields that must be set before the view is
 * created, and the three listeners must be set before show or dismissal. On save it records
 * whether any buttons existed, and onCreate closes a recreated instance in that case, because the
 * buttons themselves are not restored.
 */
package app.feedback

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import app.databinding.LinearProgressBinding
import app.widgets.SafeDialogFragment
import com.galvevo.food.R

open class AlertSheetDialog : SafeDialogFragment() {
    companion object {
        /**
         * Bundle key for the flag that says whether buttons existed; this class alone writes and
         * reads it.
         */
        private const val STATE_HAD_BUTTONS = "had_buttons"

        /**
         * Title and message go in arguments, which the fragment keeps when it is recreated.
         * Buttons, icon and listeners are plain fields and start empty on a recreated instance,
         * so one that had buttons closes.
         */
        fun newInstance(title: String?, message: String?): AlertSheetDialog {
            val fragment = AlertSheetDialog()
            val args = Bundle().apply {
                putString("alert_title", title)
                putString("alert_message", message)
            }
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var binding: LinearProgressBinding
    /**
     * Buttons are attached only in onViewCreated, so addButton has effect only before the view
     * exists; each button gets this dialog's container as parent, so it must not already have one.
     */
    private val buttons = mutableListOf<MaterialButton>()

    override fun getTheme(): Int = R.style.MRDDialogStyle

    fun addButton(button: MaterialButton) {
        buttons.add(button)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated dialog that had buttons would reappear without them, so it is closed at
        // once; message-only dialogs save false and stay open.
        if (savedInstanceState?.getBoolean(STATE_HAD_BUTTONS) == true) dismissAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // True when at least one button was added; onCreate reads this after recreation.
        outState.putBoolean(STATE_HAD_BUTTONS, buttons.isNotEmpty())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window feature is requested before the view is returned, since window features must
        // be set before content is added; the transparent background lets the layout's own shape
        // show.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The last two arguments ensure LayoutParams are inflated properly.
        binding = LinearProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val title = arguments?.getString("alert_title")
        // The title goes into mSubtitle and the message into mTitle below; a null or empty string
        // hides the matching view.
        if (!title.isNullOrEmpty()) {
            binding.mSubtitle.visibility = View.VISIBLE
            binding.mSubtitle.text = title
        } else {
            binding.mSubtitle.visibility = View.GONE
        }

        val message = arguments?.getString("alert_message")
        if (!message.isNullOrEmpty()) {
            binding.mTitle.text = message
            binding.mTitle.visibility = View.VISIBLE
        } else {
            binding.mTitle.visibility = View.GONE
        }

        // Copied to a local so the non-null smart cast holds, because icon is a mutable var.
        val finalIcon = icon
        if (finalIcon == null) {
            binding.mImage.visibility = View.GONE
        } else {
            binding.mImage.visibility = View.VISIBLE
            binding.mImage.setImageDrawable(finalIcon)
        }

        for (button in buttons) {
            // 56 dp in pixels: at density 2.0 this is 112 px, at 2.75 it is 154 px; the top margin
            // of 20 is raw pixels and is not scaled.
            val height = (56 * requireContext().resources.displayMetrics.density).toInt() // Fixed height
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, // width
                height // fixed height
            ).apply {
                topMargin = 20
            }

            button.layoutParams = layoutParams

            binding.mContainer.addView(button)
        }

    }

    var icon: Drawable? = null

    var onDismissListener: (() -> Unit)? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs after the superclass has handled the dismissal.
        onDismissListener?.invoke()
    }

    var onCancelListener: (() -> Unit)? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        onCancelListener?.invoke()
    }

    var onShowListener: (() -> Unit)? = null

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)

        // Runs right after show commits the fragment transaction, which happens asynchronously, so
        // the dialog's view may not exist yet.
        onShowListener?.invoke()
    }
}
