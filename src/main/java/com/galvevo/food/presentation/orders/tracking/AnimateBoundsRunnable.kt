package com.galvevo.food.presentation.orders.tracking

import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.model.LatLngBounds

/**
 * Re-fits the Huawei camera to the markers' current positions. The bounds cover the customer plus
 * the driver, or the store when there is no driver marker.
 */
class AnimateBoundsRunnable(activity: DriverTrackingActivity) : Runnable {
    private val activity: DriverTrackingActivity = activity

    override fun run() {
        val builder = LatLngBounds.Builder()
        // Include customer marker position if available
        DriverTrackingActivity.getCustomerMarkerHuawei(activity)?.let { marker ->
            marker.position?.let { position ->
                builder.include(position)
            }
        }

        // Include driver or store marker position if available
        if (DriverTrackingActivity.getDriverMarkerHuawei(activity) != null) {
            DriverTrackingActivity.getDriverMarkerHuawei(activity)?.let { marker ->
                marker.position?.let { position ->
                    builder.include(position)
                }
            }
        } else {
            DriverTrackingActivity.getStoreMarkerHuawei(activity)?.let { marker ->
                marker.position?.let { position ->
                    builder.include(position)
                }
            }
        }

        // Animate camera to the new bounds
        DriverTrackingActivity.getHuaweiMap(activity)?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(builder.build(), DriverTrackingActivity.getMapPadding(activity))
        )
    }
}
