package sheet.dismiss

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A [BroadcastReceiver] which can be used to dismiss a [BottomSheetDialogFragment] by sending a
 * broadcast with the action `dismiss`.
 */
class DismissSheetReceiver(private val sheet: BottomSheetDialogFragment) : BroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    // A null intent or any other action is ignored.
    when (intent?.action) {
      "dismiss" -> {
        // The state-loss variant lets the dismissal go ahead even after the host has saved its
        // state, where plain dismiss() would throw.
        sheet.dismissAllowingStateLoss()
      }
    }
  }

  companion object
}
