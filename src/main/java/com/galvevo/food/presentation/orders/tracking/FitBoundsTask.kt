/*
 * Timer callback that posts FitBoundsRunnable to the activity's UI thread.
 */
package com.galvevo.food.presentation.orders.tracking

import java.util.TimerTask

class FitBoundsTask(private val activity: DriverTrackingActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(FitBoundsRunnable(activity))
    }
}
