/*
 * Shows a confirmation dialog with a title, a message, a positive and a negative button, and an
 * optional close button. Callers build it through the companion's create, which copies every
 * argument into the public properties. onCreateView removes the window title, sets an inset
 * transparent background and inflates the binding. onViewCreated then pushes the stored texts into
 * the views and wires the clicks. Each button dismisses the dialog before running its callback.
 */
package app.dialog2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.databinding.DialogButtonsBinding
import app.widgets.SafeDialogFragment

class ConfirmDialogFragment : SafeDialogFragment() {

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding : DialogButtonsBinding

    var title : String? = null
    var message : String? = null
    var actionText : String? = null
    var cancelText : String? = null

    /**
     * No-op defaults let a button dismiss the dialog even when no callback was set.
     */
    var onAction : () -> Unit = { }
    var onCancel : () -> Unit = { }
    var showCloseButton = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The 40-pixel inset on every side of a transparent drawable keeps the dialog content away
        // from the window edges.
        dialog?.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 40))

        binding = DialogButtonsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.messageText.text = message
        binding.titleText.text = title
        // The close button only dismisses; when it is disabled it is GONE, so it takes no layout
        // space.
        if (showCloseButton) {
            binding.closeButton.setOnClickListener { onCloseClicked(it) }
        } else {
            binding.closeButton.visibility = View.GONE
        }
        binding.positiveButton.text = actionText
        binding.positiveButton.setOnClickListener { onActionClicked(it) }

        binding.negativeButton.text = cancelText
        binding.negativeButton.setOnClickListener { onCancelClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onActionClicked(view: View) {
        // The dialog is dismissed first, so the callback runs after the dismissal has started.
        dismiss()
        onAction()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
        onCancel()
    }

    companion object {
        /**
         * onAction and onCancel have no defaults, so every caller must pass both; the text
         * arguments may stay null.
         */
        fun create(title : String? = null,
                   message : String? = null,
                   actionText : String? = null,
                   cancelText : String? = null,
                   onAction : () -> Unit,
                   onCancel : () -> Unit,
                   showCloseButton : Boolean = false) : ConfirmDialogFragment {
            val frag = ConfirmDialogFragment()
            frag.title = title
            frag.message = message
            frag.actionText = actionText
            frag.cancelText = cancelText
            frag.onAction = onAction
            frag.onCancel = onCancel
            frag.showCloseButton = showCloseButton
            return frag
        }
    }
}
