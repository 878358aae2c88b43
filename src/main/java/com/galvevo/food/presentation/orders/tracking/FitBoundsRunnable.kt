package com.galvevo.food.presentation.orders.tracking

import com.google.android.gms.maps.model.LatLngBounds
import app.ui2.animateCameraToBounds

class FitBoundsRunnable(private val activity: DriverTrackingActivity) : Runnable {
    override fun run() {
        // Requires the customer marker plus a driver or store marker, so the builder always gets
        // at least two points.
        if (DriverTrackingActivity.getCustomerMarker(activity) != null && (DriverTrackingActivity.getDriverMarker(activity) != null || DriverTrackingActivity.getStoreMarker(activity) != null)) {
            val builder = LatLngBounds.Builder()
            DriverTrackingActivity.getCustomerMarker(activity)?.let { builder.include(it.a()) }
            if (DriverTrackingActivity.getDriverMarker(activity) != null) {
                DriverTrackingActivity.getDriverMarker(activity)?.let {
                    it.a()?.let { position -> builder.include(position) }
                }
            } else if (DriverTrackingActivity.getStoreMarker(activity) != null) {
                DriverTrackingActivity.getStoreMarker(activity)?.let {
                    it.a()?.let { position -> builder.include(position) }
                }
            }

            DriverTrackingActivity.getGoogleMap(activity)?.let {
                it.animateCameraToBounds(
                    builder.build(),
                    activity.resources.displayMetrics.widthPixels,
                    activity.resources.displayMetrics.heightPixels - activity.resources.displayMetrics.density.toInt() * 60,
                    DriverTrackingActivity.getMapPadding(activity),
                    null
                )
            }
        }
    }
}
