package com.galvevo.food.presentation.landinglist

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Warns that the device is far from the delivery address. The primary button lets the user pick
 * another address and the secondary one dismisses the warning; both go to the [Listener].
 */
class DistanceWarningDialog(context: Context) : AlertDialog(context) {

    interface Listener {
        fun onPrimary()

        fun onSecondary()
    }

    private var listener: Listener? = null

    init {
        setTitle("Are you at the right address?")
        setMessage("You seem to be far from your delivery address.")
        setButton(DialogInterface.BUTTON_POSITIVE, "Change Address") { _, _ -> listener?.onPrimary() }
        setButton(DialogInterface.BUTTON_NEGATIVE, "Dismiss") { _, _ -> listener?.onSecondary() }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
