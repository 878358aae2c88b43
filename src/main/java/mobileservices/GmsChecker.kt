package mobileservices

import android.content.Context
import app.util2.isGooglePlayServicesAvailable

/**
 * Whether Google Play services can be used on this device, e.g. to pick FCM over HMS for push.
 */
object GmsChecker {
    @JvmStatic
    fun isAvailable(context: Context): Boolean = context.isGooglePlayServicesAvailable()

    @JvmStatic
    fun isGmsAvailable(context: Context): Boolean = isAvailable(context)
}
