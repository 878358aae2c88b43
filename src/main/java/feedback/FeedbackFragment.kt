/*
 * Shows an inline feedback banner with a message and an optional action button, in one of three
 * rows of a shared layout picked by the feedback type. create packs the type, button type, message
 * resource id and message string into the arguments. onCreate reads them back into fields, and
 * onCreateView uses them to reveal the matching row, fill its text and style its button. Every
 * button click removes the fragment from its parent manager. setOnRetryListener swaps the click
 * handler so that a caller's retry action runs first.
 */
package feedback

import com.galvevo.food.R

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.databinding.HeaderListBinding
import com.google.android.material.button.MaterialButton

class FeedbackFragment : Fragment() {
    private var feedbackType: FeedbackType? = null
    private var buttonType: FeedbackButtonType? = null
    /**
     * Zero means no resource was given, so onCreateView shows messageText instead; getInt also
     * yields zero when the key is absent.
     */
    private var messageResId: Int? = 0
    private var messageText: String? = null
    /**
     * Set in onCreateView and read by setOnRetryListener, so that method must only be called after
     * the view exists.
     */
    private lateinit var binding: HeaderListBinding

    enum class FeedbackType {
        WARNING,
        SUCCESS,
        ERROR
    }

    enum class FeedbackButtonType {
        ICON,
        DISMISS,
        TICK, //tick icon
        CANCEL,
        RETRY,
        NONE //No extra button
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its default, so feedbackType stays null and
        // onCreateView reveals no row.
        arguments?.let {
            feedbackType = it.get("FEEDBACK_TYPE") as FeedbackType?
            buttonType = it.get("FEEDBACK_BTN_TYPE") as FeedbackButtonType?
            messageResId = it.getInt("FEEDBACK_MESSAGE")
            messageText = it.getString("FEEDBACK_MESSAGE_STRING")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HeaderListBinding.inflate(inflater,container,false)
        val messageView: TextView
        val dismissButton : MaterialButton
        // Each type reveals its own row and wires that row's text view and button, while a null
        // type returns the bare root untouched. For example, create(ERROR, RETRY, 0, "Timed out")
        // shows headerRow with plain text "Timed out" and a button labelled Retry.
        when (feedbackType) {
            FeedbackType.WARNING -> {
                binding.footerRow.root.visibility = View.VISIBLE
                messageView = binding.footerRow.titleText
                dismissButton = binding.footerRow.actionButton
                // A non-zero id wins over messageText, and its string is parsed as HTML so that
                // markup in the resource is rendered; messageText is set as plain text.
                if(messageResId != 0){
                    messageView.text = messageResId?.let { Html.fromHtml(resources.getString(it)) }
                }else{
                    messageView.text = messageText
                }
                dismissButton.setOnClickListener { onWarningDismissClicked(it) }
                configureButton(binding.footerRow.root)
            }

            FeedbackType.SUCCESS -> {
                binding.listItem.root.visibility = View.VISIBLE
                messageView = binding.listItem.messageText
                dismissButton = binding.listItem.actionButton
                dismissButton.setOnClickListener { onSuccessDismissClicked(it) }
                configureButton(binding.listItem.root)
                if(messageResId != 0){
                    messageView.text = messageResId?.let { Html.fromHtml(resources.getString(it)) }
                }else{
                    messageView.text = messageText
                }
            }

            FeedbackType.ERROR -> {
                binding.headerRow.root.visibility = View.VISIBLE
                messageView = binding.headerRow.textView
                dismissButton = binding.headerRow.materialButton
                dismissButton.setOnClickListener { onErrorDismissClicked(it) }
                configureButton(binding.headerRow.root)
                if(messageResId != 0){
                    messageView.text = messageResId?.let { Html.fromHtml(resources.getString(it)) }
                }else{
                    messageView.text = messageText
                }
            }
            null -> {}
        }
        return binding.root
    }
    /**
     * Replaces the dismiss handler that onCreateView put on the current type's button, so a click
     * runs onRetry and then removes the fragment. With a null type nothing changes.
     */
    fun setOnRetryListener(onRetry: () -> Unit) {
        when (feedbackType) {
            FeedbackType.WARNING -> {
                binding.footerRow.actionButton.setOnClickListener { onWarningRetryClicked(onRetry,it) }
            }
            FeedbackType.SUCCESS -> {
                binding.listItem.actionButton.setOnClickListener { onSuccessRetryClicked(onRetry,it) }
            }
            FeedbackType.ERROR -> {
                binding.headerRow.materialButton.setOnClickListener { onErrorRetryClicked(onRetry,it) }
            }
            else -> {
            }
        }
    }
    private fun onWarningDismissClicked(view: View) {
        dismissFeedback()
    }

    private fun onSuccessDismissClicked(view: View) {
        dismissFeedback()
    }

    private fun onErrorDismissClicked(view: View) {
        dismissFeedback()
    }

    private fun dismissFeedback() {
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state, where a plain commit would throw.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()

    }

    private fun onWarningRetryClicked(onRetry: () -> Unit,view: View) {
        // The callback runs before removal, while the fragment is still attached.
        onRetry()
        dismissFeedback()
    }

    private fun onSuccessRetryClicked(onRetry: () -> Unit,view: View) {
        onRetry()
        dismissFeedback()
    }

    private fun onErrorRetryClicked(onRetry: () -> Unit,view: View) {
        onRetry()
        dismissFeedback()
    }


    // Sets the button's icon or label for the button type, hides it when there is none
    private fun configureButton(view: View) {

            // The button is looked up by id inside the given row, so each of the three row layouts
            // must contain a view with this id.
            val button: MaterialButton = view.findViewById(R.id.feedbackButton)

            when (buttonType) {
                FeedbackButtonType.ICON -> {
                    button.setIcon(resources.getDrawable(R.drawable.close))
                    button.text = ""
                }
                FeedbackButtonType.DISMISS -> {
                    button.setIcon(null)
                    button.text = "" + "Dismiss"
                }
                FeedbackButtonType.TICK -> {
                    button.setIcon(resources.getDrawable(R.drawable.g_tickcircle))
                    button.text = ""
                }
               FeedbackButtonType.CANCEL -> {
                    button.setIcon(null)
                    button.text =  "" + "Cancel"
                }
                FeedbackButtonType.RETRY -> {
                    button.setIcon(null)
                    button.text =  "" + "Retry"
                }
                else -> {
                    // NONE and a null button type both hide the button; the other cases leave its
                    // visibility as the layout sets it.
                    button.visibility = View.GONE
                }
            }

    }

    companion object {
        /**
         * The enums are stored as Serializable and read back with Bundle.get in onCreate. Pass 0
         * for messageResId to have messageText shown.
         */
        fun create(feedbackType: FeedbackType, btnType: FeedbackButtonType, messageResId: Int, messageText: String?): FeedbackFragment {
            val fragment = FeedbackFragment()
            val args = Bundle()
            args.putSerializable("FEEDBACK_TYPE", feedbackType)
            args.putSerializable("FEEDBACK_BTN_TYPE", btnType)
            args.putInt("FEEDBACK_MESSAGE", messageResId)
            args.putString("FEEDBACK_MESSAGE_STRING", messageText)
            fragment.arguments = args
            return fragment
        }
    }
}
