package com.galvevo.food.presentation.orders.tracking

import com.huawei.hms.maps.HuaweiMap

import java.util.Timer

/**
 * Only user gestures count. The programmatic re-fit does not restart the timer.
 */
class UserGestureCameraListener(private val activity: DriverTrackingActivity) : HuaweiMap.OnCameraMoveStartedListener {
    private val focusScheduler = Timer("FocusTimer")
    override fun onCameraMoveStarted(reason: Int) {
        if (reason == HuaweiMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            // Re-fit the camera to the markers 5 seconds after the user moved the map
            activity.focusTimer.cancel()
            val delayedBoundsTask = DelayedBoundsTask(activity)
            // All gestures share one Timer thread.
            focusScheduler.schedule(delayedBoundsTask, 5000L)
            activity.focusTimer = delayedBoundsTask
        }
    }
}
