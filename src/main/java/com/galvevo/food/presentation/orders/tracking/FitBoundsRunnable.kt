/*
 * Fits the Google map camera around the customer marker and either the driver marker or, when
 * there is none, the store marker. It acts only when both the customer marker and one of those two
 * exist, so the bounds never rest on a single marker. FitBoundsTask runs it on the UI thread.
 */
package com.galvevo.food.presentation.orders.tracking

import com.google.android.gms.maps.model.LatLngBounds
import app.ui2.animateCameraToBounds

class FitBoundsRunnable(private val activity: DriverTrackingActivity) : Runnable {
    override fun run() {
        if (activity.customerMarker != null && (activity.driverMarker != null || activity.storeMarker != null)) {
            val builder = LatLngBounds.Builder()
            activity.customerMarker?.let { builder.include(it.position) }
            if (activity.driverMarker != null) {
                activity.driverMarker?.let {
                    it.position?.let { position -> builder.include(position) }
                }
            } else if (activity.storeMarker != null) {
                activity.storeMarker?.let {
                    it.position?.let { position -> builder.include(position) }
                }
            }

            activity.googleMap?.let {
                it.animateCameraToBounds(
                    builder.build(),
                    activity.resources.displayMetrics.widthPixels,
                    activity.resources.displayMetrics.heightPixels - activity.resources.displayMetrics.density.toInt() * 60,
                    activity.mapPaddingPx,
                    null
                )
            }
        }
    }
}
