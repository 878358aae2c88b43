/*
 * Timer callback that posts AnimateBoundsRunnable to the activity's UI thread.
 */
package com.galvevo.food.presentation.orders.tracking

import java.util.TimerTask

class DelayedBoundsTask(private val activity: DriverTrackingActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(AnimateBoundsRunnable(activity))
    }
}
