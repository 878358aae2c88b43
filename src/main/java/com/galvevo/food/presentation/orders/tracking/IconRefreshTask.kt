/*
 * Timer callback that posts UpdateDriverIconRunnable to the activity's UI thread.
 */
package com.galvevo.food.presentation.orders.tracking

import java.util.TimerTask

class IconRefreshTask(private val activity: DriverTrackingActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(UpdateDriverIconRunnable(activity))
    }
}
