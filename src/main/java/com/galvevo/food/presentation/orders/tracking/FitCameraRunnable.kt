/*
 * Positions the Huawei camera from the bounds builder it was given, through the activity's
 * getCameraUpdate. It always issues an animated camera update. When the points list is not empty,
 * it also issues an instant move to the same update. InitialMapSetupTask posts it to the UI
 * thread.
 */
package com.galvevo.food.presentation.orders.tracking

import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.LatLngBounds

class FitCameraRunnable(
    private val activity: DriverTrackingActivity,
    private val boundsBuilder: LatLngBounds.Builder,
    private val points: List<LatLng>
) : Runnable {
    override fun run() {
        val freshBuilder = LatLngBounds.Builder()
        activity.customerMarkerHuawei?.position?.let { freshBuilder.include(it) }
        if (activity.driverMarkerHuawei != null) {
            activity.driverMarkerHuawei?.position?.let { freshBuilder.include(it) }
        } else {
            activity.storeMarkerHuawei?.position?.let { freshBuilder.include(it) }
        }

        // Animate camera to bounds if map is available
        activity.huaweiMap?.animateCamera(
            activity.getCameraUpdate(boundsBuilder)
        )

        // Move camera to bounds if points are available
        if (points.isNotEmpty()) {
            // When points is empty, only the animated update above is issued.
            activity.huaweiMap?.moveCamera(
                activity.getCameraUpdate(boundsBuilder)
            )
        }
    }
}
