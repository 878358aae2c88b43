package com.galvevo.food.presentation.help

import android.view.View
import com.galvevo.food.presentation.customViews.MRDMessageIconLabel

/**
 * Shows msg with the given icon on the label; with dismiss the label hides itself again after a
 * few seconds.
 */
fun MRDMessageIconLabel.showMessage(msg: String, icon: Int, dismiss: Boolean) {
    labelMessage = msg
    labelIcon = icon
    visibility = View.VISIBLE
    if (dismiss) {
        postDelayed({ visibility = View.GONE }, 3000L)
    }
}
