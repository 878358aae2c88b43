package com.galvevo.food.presentation.restaurants.detail

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.galvevo.food.R

/**
 * Asks for a delivery location before restaurants can be shown: enter one, skip, or close. Every
 * choice is handed to the listener, which also dismisses the dialog.
 */
class LocationPromptDialog(context: Context, private val listener: LocationPromptListener) : AlertDialog(context) {

    /**
     * The screens name the two choices in their own words: going on without a location (skip,
     * browse similar restaurants, confirm) and choosing one (enter, choose, expand the address
     * sheet). Each name falls through to the next, so a screen overrides only the ones it uses.
     */
    interface LocationPromptListener {
        fun onSkip() = onBrowseSimilarRestaurants()
        fun onBrowseSimilarRestaurants() = onConfirm()
        fun onConfirm() {}
        fun onEnterLocation() = onChooseLocation()
        fun onChooseLocation() = onExpand()
        fun onExpand() {}
        fun onClose()
    }

    init {
        setTitle(context.getString(R.string.location_not_selected_label))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.add_location)) { _, _ -> listener.onEnterLocation() }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.skip)) { _, _ -> listener.onSkip() }
        setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.close)) { _, _ -> listener.onClose() }
        // Back or a tap outside counts as closing.
        setOnCancelListener { listener.onClose() }
    }
}
