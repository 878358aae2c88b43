package app.util2

import android.content.Context

// Forms of the availability and permission checks for callers that pass the context as an
// argument or read them as properties.

fun isGooglePlayServicesAvailable(context: Context): Boolean = context.isGooglePlayServicesAvailable()

@JvmName("huaweiServicesAvailableIn")
fun isHuaweiServicesAvailable(context: Context): Boolean = context.isHuaweiServicesAvailable()

fun hasAnyLocationPermission(context: Context): Boolean = context.hasAnyLocationPermission()

val Context.isGooglePlayServicesAvailable: Boolean
    @JvmName("googlePlayServicesAvailable")
    get() = isGooglePlayServicesAvailable()

val Context.isHuaweiServicesAvailable: Boolean
    @JvmName("huaweiServicesAvailable")
    get() = isHuaweiServicesAvailable()
