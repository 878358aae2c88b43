/*
 * Bottom sheet base class that opens its dialog fully expanded and switches child views between
 * visible and gone with a short bounds transition on their parent. The dialog built in
 * onCreateDialog gets a show listener that expands the sheet and skips the collapsed state. The
 * transition helpers are also reachable from any View through companion extensions, which use the
 * first AnimatedBottomSheet found in the current activity. The show override replaces any fragment
 * already holding the same tag before adding this one.
 */
package app.ui3

import androidx.fragment.app.FragmentActivity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galvevo.food.MrDApp

open class AnimatedBottomSheet : BottomSheetDialogFragment() {

    /**
     * Replaces whatever show listener the dialog has, so a later call to onCreateDialog's listener
     * setup or this one wins depending on order; does nothing before the dialog exists.
     */
    fun setupExpandOnShow() {
        dialog?.setOnShowListener { dialog ->
            expandSheet(dialog)
        }
    }

    /**
     * Any failure while casting or looking up the sheet view is caught and ignored, leaving the
     * sheet in its current state.
     */
    private fun expandSheet(dialog: DialogInterface) {
        try {
            val bottomSheetDialog = dialog as BottomSheetDialog
            // design_bottom_sheet is the Material container view whose BottomSheetBehavior
            // controls the sheet position.
            val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
        } catch (e: Exception) {
            // Safety net
        }
    }

    fun View.setGone(delay: Long = 1) {
        hideWithTransition(this, delay)
    }

    fun View.setVisible(delay: Long = 1) {
        showWithTransition(this, delay)
    }

    /**
     * The parent's own LayoutTransition is cleared while the ChangeBounds transition is started,
     * so only the ChangeBounds animation runs for this visibility change. The delayed transition
     * captures the end state on the next frame, after visibility is set, so restoring the original
     * LayoutTransition right away does not affect it. With the default delay of 1 the duration is
     * 1 ms, which is effectively instant.
     */
    fun hideWithTransition(view: View, delay: Long) {
        val parent = view.parent as ViewGroup?
        val originalLayoutTransition = parent?.layoutTransition
        parent?.let {
            it.layoutTransition = null
            val transition = ChangeBounds()
            transition.duration = delay
            TransitionManager.beginDelayedTransition(it, transition)
        }

        // A view with no parent skips the transition and is just set to GONE.
        view.visibility = View.GONE
        parent?.layoutTransition = originalLayoutTransition
    }

    /**
     * Hides or shows a view of this sheet with the near-instant transition of setGone/setVisible.
     */
    fun hideView(view: View) {
        hideWithTransition(view, 1)
    }

    fun showView(view: View) {
        showWithTransition(view, 1)
    }

    /**
     * Mirror of hideWithTransition that sets VISIBLE instead of GONE, with the same
     * clear-and-restore of the parent's LayoutTransition.
     */
    fun showWithTransition(view: View, delay: Long) {
        val parent = view.parent as ViewGroup?
        val originalLayoutTransition = parent?.layoutTransition
        parent?.let {
            it.layoutTransition = null
            val transition = ChangeBounds()
            transition.duration = delay
            TransitionManager.beginDelayedTransition(it, transition)
        }

        view.visibility = View.VISIBLE
        parent?.layoutTransition = originalLayoutTransition
    }

    companion object {

        /**
         * Looks only at top-level fragments of the current FragmentActivity; the sheet found need
         * not contain this view, since the transition only runs on the view's own parent. With no
         * such activity or sheet, visibility is set directly without animation.
         */
        fun View.hide(delay: Long = 1) {
            val activity = MrDApp.instance.currentActivity as? FragmentActivity
            val animatedSheet = activity
                ?.supportFragmentManager
                ?.fragments
                ?.firstOrNull { it is AnimatedBottomSheet } as? AnimatedBottomSheet
            if (animatedSheet != null) {
                animatedSheet.hideWithTransition(this, delay)
                return
            }
            this.visibility = View.GONE
        }


        /**
         * Same lookup as hide, ending in VISIBLE instead of GONE.
         */
        fun View.show2(delay: Long = 1) {
            val activity = MrDApp.instance.currentActivity as? FragmentActivity
            val animatedSheet = activity
                ?.supportFragmentManager
                ?.fragments
                ?.firstOrNull { it is AnimatedBottomSheet } as? AnimatedBottomSheet
            if (animatedSheet != null) {
                animatedSheet.showWithTransition(this, delay)
                return
            }
            this.visibility = View.VISIBLE
        }
    }

    private fun expandSheetAfterShow(dialog: Dialog, dialogInterface: DialogInterface) {
        (dialog as BottomSheetDialog).behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // Skipping the collapsed state means a downward drag from expanded goes straight to
            // hidden.
            skipCollapsed = true // Hides collapsed state
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { expandSheetAfterShow(dialog, it) }
        return dialog
    }

    /**
     * If this same instance already holds the tag, it is removed synchronously first, so isAdded
     * becomes false and it is added again. The add is executed immediately, so the sheet exists in
     * the manager when this returns.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Remove existing fragment with the same tag if it exists
        manager.findFragmentByTag(tag)?.let {
            manager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }

        // Only add if not already added
        if (!isAdded) {
            manager.beginTransaction()
                .add(this, tag)
                .commitAllowingStateLoss()
            manager.executePendingTransactions() // Ensure immediate execution
        }
    }

}
