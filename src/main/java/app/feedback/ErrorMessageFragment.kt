/*
 * Shows an error's title and friendly message in a dialog that cannot be cancelled. newInstance
 * stores both texts in the arguments, onCreateView binds them and wires the action button to
 * ExternalLinks.openLink, and setupDialog sets the cancel and window flags.
 */
package app.feedback

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.R
import app.databinding.ItemSummaryBinding
import app.widgets.SafeDialogFragment
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import links.ExternalLinks

class ErrorMessageFragment : SafeDialogFragment() {
  private lateinit var binding: ItemSummaryBinding
  companion object {
    /**
     * A null dto or a null error puts null under both keys, and bindViews then leaves the layout's
     * own title and subtitle text in place.
     */
    fun newInstance(dto: ErrorResponseDTO?): ErrorMessageFragment {
      val f = ErrorMessageFragment()
      val args = Bundle()
      args.putString("title", dto?.error?.title)
      args.putString("message", dto?.error?.friendlyMessage)
      f.arguments = args
      return f
    }
  }

  override fun getTheme(): Int {
    return R.style.AlertDialogStyle
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = ItemSummaryBinding.inflate(inflater, container, false)
    bindViews()
    return binding.root
  }

  private fun bindViews() {
    binding.actionButton.setOnClickListener {
      ExternalLinks.openLink(
          requireContext())
    }
    val title = arguments?.getString("title")

    if (title != null) {
      binding.title.text = title
    }

    val message = arguments?.getString("message")
    if (message != null) {
      binding.subtitle.text = message
    }
  }

  override fun setupDialog(
      dialog: Dialog,
      style: Int
  ) {
    // Back presses and outside taps cannot close the dialog. FLAG_NOT_FOCUSABLE keeps its window
    // from taking input focus.
    isCancelable = false
    dialog.window?.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
  }
}
