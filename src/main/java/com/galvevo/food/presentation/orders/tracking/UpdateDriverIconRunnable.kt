/*
 * Shows the driver error fragment and swaps the driver marker on the active map to the static
 * driver icon at 180 by 210. It then logs a lost GPS event for the driver. IconRefreshTask posts
 * it to the UI thread.
 */
package com.galvevo.food.presentation.orders.tracking

import app.analytics7.AnalyticsTracker
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.galvevo.food.R
import app.model2.IconLoader
import app.util2.isGooglePlayServicesAvailable
import app.util2.isHuaweiServicesAvailable

class UpdateDriverIconRunnable(private val activity: DriverTrackingActivity) : Runnable {
    override fun run() {
        activity.showDriverErrorFragment()
        // Google services win when both are present. The Huawei marker is touched only when Google
        // services are unavailable and Huawei services are available.
        if (isGooglePlayServicesAvailable(activity)) {
            if (activity.driverMarker != null) {
                activity.driverMarker?.setIcon(
                    com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(
                        IconLoader.loadIcon(activity.applicationContext, R.drawable.ic_map_driver, 180, 210)
                    )
                )
            }
        } else if (isHuaweiServicesAvailable(activity) && !isGooglePlayServicesAvailable(activity)) {
            if (activity.driverMarkerHuawei != null) {
                activity.driverMarkerHuawei?.setIcon(
                    BitmapDescriptorFactory.fromBitmap(
                        IconLoader.loadIcon(activity.applicationContext, R.drawable.ic_map_driver, 180, 210)
                    )
                )
            }
        }

        // The event is logged whichever branch ran, even when no marker was updated.
        AnalyticsTracker.trackDriverLostGps(activity.driver)
    }
}
