/*
 * Presents a message as a dialog whose body is a vertical ContentFragment placed in the container
 * view, optionally topped by a coloured toolbar that carries the title. create sets the fields on
 * a new instance, onCreateView inflates the frame, and onActivityCreated adds the child fragment
 * and colours the toolbar. setupWhenReady reshapes the window into a non-modal panel at the top of
 * the screen. If it is called before the view exists, it sets setupPending and onStart runs it
 * later. show skips adding the dialog when it, or a fragment under its tag, is already present.
 */
package feedback

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.R
import app.databinding.FrameBinding
import app.widgets.SafeDialogFragment
import com.google.android.material.button.MaterialButton

@StabilityInferred(parameters = 0)
class MessageDialog : SafeDialogFragment() {

    private lateinit var binding : FrameBinding

    private var message = ""
    private var lottieName: String? = null
    private var imageRes: Int? = null
    private var title: String? = null
    private var showToolbar: Boolean = false

    private var buttons = arrayListOf<MaterialButton>()

    /**
     * Set by setupWhenReady when it is called too early, and cleared by onStart, which then
     * repeats the call.
     */
    private var setupPending = false

    private lateinit var contentFragment : ContentFragment

    override fun getTheme(): Int {
        return R.style.Theme_Dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FrameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title appears in only one place. For example, title "Saved" with showToolbar false
        // becomes the heading. With showToolbar true the heading is empty, so ContentFragment
        // keeps its caption hidden and applyToolbarColors shows the title instead.
        val heading = if (title != null && !showToolbar) title!! else ""
        contentFragment = ContentFragment.create(
            ContentFragment.Orientation.VERTICAL,
            imageRes,
            lottieName,
            heading,
            message,
            buttons)
        // Replaces whatever is in R.id.container. commitAllowingStateLoss does not throw if the
        // host's state has already been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, contentFragment)
            .commitAllowingStateLoss()
        // The night bits of uiMode choose a dark background with neon text. Otherwise the toolbar
        // uses the accent colour with white text.
        if (showToolbar) {
            val isDarkMode = (resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            if (isDarkMode) {
                applyToolbarColors(
                    ContextCompat.getColor(requireContext(), R.color.dark_background),
                    ContextCompat.getColor(requireContext(), R.color.neon)
                )
            } else {
                applyToolbarColors(
                    ContextCompat.getColor(requireContext(), R.color.colorAccent),
                    Color.WHITE
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (setupPending) {
            // The flag is cleared first. By onStart the binding exists and the fragment is added,
            // so the repeated call takes the immediate branch and does not set the flag again.
            setupPending = false
            setupWhenReady()
        }
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            /**
             * Back presses go to the activity's dispatcher instead of the dialog's own cancel
             * handling.
             */
            override fun onBackPressed() {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    fun setupWhenReady()
    {
        // Defers to onStart until the view exists and the fragment is attached, because the
        // window and binding are not ready before then.
        if (::binding.isInitialized && isAdded) {
            // Posting to the UI thread lets callers use this method from any thread.
            requireActivity().runOnUiThread {
                // Hides the frame view and sizes the window to full width and content height,
                // pinned to the top. FLAG_NOT_TOUCH_MODAL passes touches outside the window to
                // what lies behind it, and clearing FLAG_DIM_BEHIND leaves that content undimmed.
                binding.frame.visibility = View.GONE
                dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT)
                dialog?.window?.setGravity(Gravity.TOP)
                dialog?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        } else {
            setupPending = true
        }
    }

    private fun applyToolbarColors(toolbarColor: Int, toolbarTextColor: Int) {
        binding.content.root.setBackgroundColor(toolbarColor)
        // The status bar colour only takes effect while the window draws system bar backgrounds,
        // so the flag is added before setStatusBarColor.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.setStatusBarColor(toolbarColor)
        binding.content.textView.text = title
        binding.content.textView.setTextColor(toolbarTextColor)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // isAdded catches a repeat show on this instance, and the tag lookup catches another
        // fragment already added under the same tag.
        if (!isAdded && manager.findFragmentByTag(tag) == null) { // Prevent duplicate adds
            super.show(manager, tag)
        }
    }

    companion object
    {
        // Values go into instance fields, not arguments, and are read later in onActivityCreated
        // and applyToolbarColors.
        fun create(
            title: String?,
            message: String,
            lottieName: String?,
            @DrawableRes imageRes: Int?,
            buttons: ArrayList<MaterialButton>,
            showToolbar: Boolean) : MessageDialog
        {
            val dialog = MessageDialog()
            dialog.title = title
            dialog.message = message
            dialog.lottieName = lottieName
            dialog.imageRes = imageRes
            dialog.buttons = buttons
            dialog.showToolbar = showToolbar

            return dialog
        }
    }

}
