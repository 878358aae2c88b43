/*
 * Presents an error response as a dialog with up to four lines of text and a row of buttons.
 * newInstance copies the title, friendly message, developer message and trace id from the
 * response's error into the fragment arguments, which Android keeps when it recreates the
 * fragment. onCreateView inflates the layout, adds an OK button that dismisses the dialog, removes
 * the dialog title and clears the window background. onViewCreated then reads the arguments back
 * and hides each text whose value is null or empty.
 */
package app.feedback

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.R
import app.databinding.DetailRowBinding2
import app.widgets.SafeDialogFragment
import com.google.android.material.button.MaterialButton
import com.galvevo.domain.model.ErrorResponseDTO

class ErrorAlertFragment : SafeDialogFragment() {
  private lateinit var binding: DetailRowBinding2


   /**
    * Buttons queued through addButton. onCreateView appends the OK button and then adds every
    * entry to the layout's container, so only buttons added before the view is created appear.
    */
   private val buttons: MutableList<MaterialButton> = ArrayList()

  fun addButton(button: MaterialButton) {
    buttons.add(button)
  }

  companion object {
    /**
     * Each field is read through error?, so a response without an error stores four null strings,
     * and onViewCreated then hides all four texts.
     */
    fun newInstance(errorResponse: ErrorResponseDTO): ErrorAlertFragment {
      val fragment = ErrorAlertFragment()
      val args = Bundle()
      args.putString("alert_title", errorResponse.error?.title)
      args.putString("alert_message", errorResponse.error?.friendlyMessage)
      args.putString("alert_subtext", errorResponse.error?.developerMessage)
      args.putString("alert_trace_id", errorResponse.error?.traceId)
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DetailRowBinding2.inflate(inflater, container, false)
    val dOkButton = layoutInflater.inflate(R.layout.dk_button, null) as MaterialButton
    dOkButton.text = resources.getString(android.R.string.ok)
    dOkButton.setOnClickListener { dialog?.dismiss() }
    addButton(dOkButton)
    buttons.forEach { binding.container.addView(it) }

    // Remove default title
    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // Set transparent background

    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The layout's first two texts, under the icon, hold the title and the message.
    val title = arguments?.getString("alert_title")
    if (title.isNullOrEmpty()) {
      binding.textValue.visibility = View.GONE
    } else {
      binding.textValue.visibility = View.VISIBLE
      binding.textValue.text = title
    }

    val message = arguments?.getString("alert_message")
    if (message.isNullOrEmpty()) {
      binding.textLabel.visibility = View.GONE
    } else {
      binding.textLabel.visibility = View.VISIBLE
      binding.textLabel.text = message
    }

    val subtext = arguments?.getString("alert_subtext")
    // The developer subtext is hidden when it equals the message. For example, a message and a
    // subtext that are both "Try again" show one line, not two.
    if (subtext.isNullOrEmpty() || subtext == message) {
      binding.subtitleText.visibility = View.GONE
    } else {
      binding.subtitleText.visibility = View.VISIBLE
      binding.subtitleText.text = subtext
    }

    val traceId = arguments?.getString("alert_trace_id")

    if (traceId.isNullOrEmpty()) {
      binding.captionText.visibility = View.GONE
    } else {
      binding.captionText.visibility = View.VISIBLE
      binding.captionText.text = traceId
    }
  }
}
