package app.util2

import android.content.Context

/**
 * Whether Huawei Mobile Services can be used on this device, the fallback for push and maps when
 * Google Play services are missing. Only a SUCCESS availability code counts.
 */
object HmsChecker {

    @JvmStatic
    fun isAvailable(context: Context): Boolean = context.isHuaweiServicesAvailable()

    @JvmStatic
    fun isHmsAvailable(context: Context): Boolean = isAvailable(context)
}
