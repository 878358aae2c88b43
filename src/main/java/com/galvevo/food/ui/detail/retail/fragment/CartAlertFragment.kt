/*
 * Shows cart alerts as AlertSheetDialog instances for subclasses. When the view is created, it
 * observes the repository's cartError LiveData and shows each non-null error with a single dismiss
 * button, then posts null so the error is consumed. Subclasses call showClearCartDialog or
 * showExpiredCartDialog. Both methods share alertsSuppressed, which is set when either dialog
 * shows and cleared when it is dismissed.
 */
package com.galvevo.food.ui.detail.retail.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.R
import com.galvevo.food.core.repositories.RestaurantCartRepository
import config.DebugFlags
import app.feedback.AlertSheetDialog
import app.ui2.isFragmentReady

abstract class CartAlertFragment : Fragment() {
    private fun showCartError(error: ErrorResponseDTO) {
        // Returning here skips the null post below, so the error stays in the LiveData and is
        // delivered again to the next view that observes it.
        if (!isFragmentReady()) return

        val alertSheetDialog = AlertSheetDialog.newInstance(
            title = error.error?.title,
            message = error.error?.friendlyMessage
        )

        activity?.let {
            // The activity's content view is passed only so the button's layout params can be
            // resolved; with attachToRoot false, the button is not added to the activity.
            val dismissButton = layoutInflater.inflate(R.layout.layout_button, it.findViewById<ViewGroup>(android.R.id.content), false) as MaterialButton
            dismissButton.text = resources.getString(R.string.dismiss)
            dismissButton.setOnClickListener { view ->
                alertSheetDialog.dismiss()
            }
            alertSheetDialog.addButton(dismissButton)
            alertSheetDialog.show(childFragmentManager, "cart_alert_dialog")
        }
        // Posting null keeps a re-observing view from showing the same error again; the observer
        // above ignores null.
        RestaurantCartRepository.getInstance().cartError.postValue(null)
    }

    // True while one of the alert dialogs below is showing, so that no second one is opened
    private var alertsSuppressed = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the observer is bound to viewLifecycleOwner, an error already held in the
        // LiveData is shown as soon as the view starts.
        RestaurantCartRepository.getInstance().cartError.observe(viewLifecycleOwner, Observer { dto ->
            if (dto != null) showCartError(dto)
        })
    }

    protected fun showClearCartDialog(
        data: ClearCartDialogModel,
        onDismiss: () -> Unit,
    ) {
        // Calls made while a clear-cart or expired-cart dialog is visible are dropped, not queued.
        if (alertsSuppressed) return

        // With the debug flag set, a non-null serverMessage replaces the resource text. Otherwise
        // message.second is spread as format arguments, so Pair(id, arrayOf("Pizza")) fills the
        // string's first placeholder with "Pizza".
        val messageText = if (DebugFlags.CAN_SHOW_TRAILS) data.serverMessage ?: getString(data.message.first, *data.message.second)
        else getString(data.message.first, *data.message.second)

        val alertSheetDialog = AlertSheetDialog.newInstance(
            title = getString(data.title) as String?,
            message = messageText
        )

        val contentView = requireActivity().findViewById<ViewGroup>(android.R.id.content)
        // Cleared when the action button closes the dialog, so onDismiss only runs for other dismissals
        var shouldInvokeDismiss = true

        val acceptButton = layoutInflater.inflate(R.layout.layout_button, contentView, false) as MaterialButton
        acceptButton.text = resources.getString(data.actionButtonCopy)
        acceptButton.setOnClickListener {
            // The new-cart action runs before the dismissal, while the dialog is still showing.
            data.onNewCartAction()
            shouldInvokeDismiss = false
            alertSheetDialog.dismissAllowingStateLoss() // Using alertSheetDialog directly to dismiss
        }

        val cancelButton = layoutInflater.inflate(R.layout.layout_button_cancel, contentView, false) as MaterialButton
        cancelButton.text = resources.getString(android.R.string.cancel)
        // This button only dismisses the dialog, so it reaches onDismiss rather than
        // onCancelAction.
        cancelButton.setOnClickListener {
            alertSheetDialog.dismissAllowingStateLoss() // Using alertSheetDialog directly to dismiss
        }

        alertSheetDialog.addButton(acceptButton) // Add button directly to alertSheetDialog
        alertSheetDialog.addButton(cancelButton) // Add button directly to alertSheetDialog

        // data.onCancelAction runs only when the dialog reports a cancel; neither button calls it.
        alertSheetDialog.onCancelListener = {
            data.onCancelAction()
        }
        alertSheetDialog.onDismissListener = {
            if (shouldInvokeDismiss) {
                onDismiss()
            }
            alertsSuppressed = false
        }
        alertSheetDialog.onShowListener = {
            alertsSuppressed = true
        }


        alertSheetDialog.show(childFragmentManager, "AlertOneRestaurantTag") // Using alertSheetDialog directly to show
    }

    protected fun showExpiredCartDialog(
        data: ExpiredCartDialogModel,
    ) {
        if (alertsSuppressed) return

        // The message falls back in this order: serverMessage (only with the debug flag), then
        // message, then the generic error string.
        val messageText = if (DebugFlags.CAN_SHOW_TRAILS) data.serverMessage ?: data.message ?: getString(R.string.unexpected_error_message)
        else data.message ?: getString(R.string.unexpected_error_message)

        val title = data.title ?: getString(R.string.warning_cart_expire_title)

        val alertSheetDialog = AlertSheetDialog.newInstance(
            title = title,
            message = messageText
        )

        val contentView = requireActivity().findViewById<ViewGroup>(android.R.id.content)

        val acceptButton = layoutInflater.inflate(R.layout.layout_button, contentView, false) as MaterialButton
        acceptButton.text = resources.getString(R.string.acknowledge)
        acceptButton.setOnClickListener {
            alertSheetDialog.dismissAllowingStateLoss() // Using alertSheetDialog directly to dismiss
        }

        alertSheetDialog.addButton(acceptButton) // Add button directly to alertSheetDialog

        alertSheetDialog.onDismissListener = {
            alertsSuppressed = false
        }
        alertSheetDialog.onShowListener = {
            alertsSuppressed = true
        }

        // This uses the same tag as the clear-cart dialog.
        alertSheetDialog.show(childFragmentManager, "AlertOneRestaurantTag") // Using alertSheetDialog directly to show
    }

    /**
     * title and message.first are string resource IDs, and message.second holds their format
     * arguments. The accept button's label comes from actionButtonCopy.
     */
    data class ClearCartDialogModel(
        val title: Int,
        val message: Pair<Int, Array<Any>>,
        val serverMessage: String? = null,
        val actionButtonCopy: Int = R.string.accept,
        val onCancelAction: () -> Unit,
        val onNewCartAction: () -> Unit,
    )

    /**
     * These are plain strings; a null title or message falls back to resource strings in
     * showExpiredCartDialog.
     */
    data class ExpiredCartDialogModel(
        val title: String?,
        val message: String?,
        val serverMessage: String?
    )
}
