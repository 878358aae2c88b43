/*
 * Shows the dialog only when it is not already added. It commits with state loss allowed, runs the
 * transaction at once, and silently drops the show if the manager throws IllegalStateException.
 */
package app.widgets

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class SafeDialogFragment : DialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded) return
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
            manager.executePendingTransactions()
        } catch (e: IllegalStateException) {
            // Ignore invalid fragment manager state
        }
    }
}
