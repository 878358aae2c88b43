/*
 * Shows the shared view model's secondary filter adapter as a two-column grid in a transparent
 * dialog pinned to the top-start corner. The list starts invisible and fades in once the dialog is
 * shown. dismiss() is replaced by a fade-out, and the real dismissal runs only when that
 * transition ends or is cancelled. The view model comes from the activity scope, so it must exist
 * before onCreateView reads its adapter.
 */
package app.ui.grid

import menu.search.BaseDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.databinding.RecyclerBinding2
import app.landing5.RestaurantLandingViewModel
import com.google.android.material.transition.MaterialFade
import com.galvevo.food.R

class GridDialogFragment : BaseDialogFragment() {
    private lateinit var binding : RecyclerBinding2
    private lateinit var viewModel : RestaurantLandingViewModel
    private fun fadeInContent() {
        // Animation resource played when the list appears
        val contentAnim = AnimationUtils.loadAnimation(binding.root.context, R.anim.fade_in_scale_up_from_top_left)
        binding.recyclerView.visibility = View.VISIBLE
        binding.recyclerView.startAnimation(contentAnim)
    }
    private fun fadeOutAndHide() {
        val fadeAnimation = MaterialFade().apply {
            // Duration comes from an integer resource
            duration = resources.getInteger(R.integer.fade_through_transition_duration).toLong()
            addTarget(binding.recyclerView)
            addListener(object : Transition.TransitionListener{
                override fun onTransitionStart(transition: Transition) {}
                // Calling the base dismiss here skips the override, which would otherwise start
                // another fade-out.
                override fun onTransitionEnd(transition: Transition) { super@GridDialogFragment.dismiss() }
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
                // Cancellation also dismisses, so an interrupted fade never leaves the dialog
                // open.
                override fun onTransitionCancel(transition: Transition) { super@GridDialogFragment.dismiss() }
            })
        }
        // Must run before the visibility change so the transition captures and animates it.
        TransitionManager.beginDelayedTransition(binding.root as ViewGroup, fadeAnimation)
        binding.recyclerView.visibility = View.INVISIBLE
    }
    private fun onDialogShown(di : DialogInterface) {
        // Clearing the listener makes the fade-in run only on the first show.
        dialog?.setOnShowListener(null)
        fadeInContent()
    }
    private fun onOutsideTouch(v : View?, event : MotionEvent?) : Boolean {
        // Removed first, so further touches during the fade-out cannot start more transitions;
        // returning true consumes the event.
        dialog?.window?.decorView?.setOnTouchListener(null)
        dismiss()
        return true
    }
    override fun dismiss() { fadeOutAndHide() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity scope shares this instance with the activity and its other fragments.
        viewModel = ViewModelProvider(requireActivity())[RestaurantLandingViewModel::class.java]
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            window?.setGravity(Gravity.START or Gravity.TOP)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        binding = RecyclerBinding2.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerView.adapter = viewModel.getFilterAdapterSecondary()
        // Kept hidden until fadeInContent reveals it.
        binding.recyclerView.visibility = View.INVISIBLE
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The default outside-touch cancel would close the dialog without the fade, so touches go
        // to the decor view listener instead.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnShowListener {
            onDialogShown(it)
        }
        dialog?.window?.decorView?.setOnTouchListener { v, event -> onOutsideTouch(v, event) }
    }
}
