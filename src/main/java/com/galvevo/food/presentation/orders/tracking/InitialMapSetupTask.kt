/*
 * Runs once the map is ready. It posts the camera fit to the UI thread and seeds the driver
 * position from the store marker. It then stores a placeholder focus task and installs the gesture
 * listener. Last, it restarts driver tracking.
 */
package com.galvevo.food.presentation.orders.tracking

import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.LatLngBounds

import java.util.Timer
import java.util.TimerTask

class InitialMapSetupTask(
    private val activity: DriverTrackingActivity,
    private val boundsBuilder: LatLngBounds.Builder,
    private val points: List<LatLng>
) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(FitCameraRunnable(activity, boundsBuilder, points))

        val storeMarker = activity.storeMarkerHuawei
        // Becomes null when there is no Huawei store marker.
        activity.driverHuaweiLatLng = storeMarker?.position

        val noOpTimerTask = NoOpTimerTask()
        val noOpTimer = Timer()
        noOpTimer.schedule(noOpTimerTask, 0L)
        // Cancelling the Timer ends its thread and drops anything still scheduled on it.
        noOpTimer.cancel()
        // Gives focusTimer a task, so the gesture listener's first cancel() call has a target.
        activity.focusTimer = noOpTimerTask
        activity.huaweiMap?.setOnCameraMoveStartedListener(UserGestureCameraListener(activity))
        DriverTrackingActivity.restartDriverTracking(activity)
    }
}
