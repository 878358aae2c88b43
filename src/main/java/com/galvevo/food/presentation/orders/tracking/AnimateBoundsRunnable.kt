/*
 * Builds Huawei map bounds from the customer marker and one other marker, then animates the
 * activity's Huawei camera to fit them with the activity's padding. The second marker is the
 * driver marker, or the store marker when no driver marker exists. It reads marker fields on the
 * activity, and DelayedBoundsTask posts it to the UI thread.
 */
package com.galvevo.food.presentation.orders.tracking

import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.model.LatLngBounds

class AnimateBoundsRunnable(activity: DriverTrackingActivity) : Runnable {
    private val activity: DriverTrackingActivity = activity

    override fun run() {
        val builder = LatLngBounds.Builder()
        var hasPoint = false
        // Include customer marker position if available
        activity.customerMarkerHuawei?.let { marker ->
            marker.position?.let { position ->
                builder.include(position)
                hasPoint = true
            }
        }

        // Include driver or store marker position if available
        if (activity.driverMarkerHuawei != null) {
            activity.driverMarkerHuawei?.let { marker ->
                marker.position?.let { position ->
                    builder.include(position)
                    hasPoint = true
                }
            }
        } else {
            // The store marker is used only when the driver marker is null. A driver marker with a
            // null position adds nothing and does not fall back to the store.
            activity.storeMarkerHuawei?.let { marker ->
                marker.position?.let { position ->
                    builder.include(position)
                    hasPoint = true
                }
            }
        }

        // Returns when no marker gave a position, so build() is never called on an empty builder.
        if (!hasPoint) return

        // Animate camera to the new bounds
        activity.huaweiMap?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(builder.build(), activity.mapPaddingPx)
        )
    }
}
