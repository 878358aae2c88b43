package com.galvevo.food.presentation.user

import android.content.DialogInterface

/**
 * Provides a generic click listener that allows an alert dialog to be dismissed.
 */
internal object DismissListener : DialogInterface.OnClickListener {
    /**
     * The dialog is dismissed whichever button was pressed; which is ignored.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
