/*
 * Shows a message in a dialog with no title, a transparent window background and the FadeDialog
 * theme. create stores the text and the cancel flag on the new instance. onCreateView inflates the
 * layout and keeps its message view, and onViewCreated then fills in the text and applies the
 * flag.
 */
package feedback

import com.galvevo.food.R

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.widgets.SafeDialogFragment

/*
    Displays a message. Whether the user may cancel the dialog is set when it is created.
 */

class MessageDialog2 : SafeDialogFragment() {
    private var message: String? = null
    private var messageView: TextView? = null
    /**
     * Like message, set only by create as a plain field, not through the arguments bundle.
     */
    private var cancelable = false

    override fun getTheme()= R.style.FadeDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layout: View = inflater.inflate(R.layout.message_dialog2, container)
        messageView = layout.findViewById(R.id.message)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or empty message leaves the layout's own text in place.
        if (message != null && message!!.length > 0 && messageView != null) messageView!!.text =
            message
        isCancelable = cancelable
    } // onViewCreated

    override fun dismiss() {
        //Allow the dismiss if the state is not saved
        if (!isStateSaved) {
            super.dismiss()
        }
    }

    companion object {
        fun create(message: String?, cancelable: Boolean): MessageDialog2 {
            val messageDialog2 = MessageDialog2()
            messageDialog2.message = message
            messageDialog2.cancelable = cancelable
            return messageDialog2
        }
    }
}
