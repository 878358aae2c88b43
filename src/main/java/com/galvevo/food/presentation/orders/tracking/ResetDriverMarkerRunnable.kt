/*
 * Handles a lost driver location on the Google map. It shows the driver error fragment and resets
 * the driver marker to the static driver icon at 180 by 210. It cancels a running location job,
 * then logs a lost GPS event for the driver.
 */
package com.galvevo.food.presentation.orders.tracking

import app.analytics7.AnalyticsTracker
import com.galvevo.food.R
import app.model2.IconLoader

class ResetDriverMarkerRunnable(private val activity: DriverTrackingActivity) : Runnable {
    override fun run() {
        activity.showDriverErrorFragment()

        // Reset driver marker icon
        if (activity.driverMarker != null) {
            activity.driverMarker?.setIcon(
                com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(
                    IconLoader.loadIcon(activity.applicationContext, R.drawable.ic_map_driver, 180, 210)
                )
            )

            val driverMarkerJob = activity.locationJob
            // The job is cancelled, and lottieLoaded cleared, only when a driver marker exists and
            // the job is still active.
            if (driverMarkerJob != null && driverMarkerJob.isActive) {
                driverMarkerJob.cancel()
                activity.lottieLoaded = false
            }
        }

        AnalyticsTracker.trackDriverLostGps(activity.driver)
    }
}
