/*
 * Converts locations between the Google and Huawei map coordinate types, moves or animates a
 * Google map camera to fit bounds, and applies a day or night raw-resource style to either map.
 * Both camera helpers share computePadding, which limits the padding to a fifth of the smaller
 * view dimension. Both do nothing when width or height is not positive. Camera exceptions are
 * recorded to Crashlytics and swallowed rather than thrown.
 */
package app.ui2

import com.galvevo.food.R

import android.content.Context
import android.content.res.Configuration
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.MapStyleOptions

/**
 * A null location becomes (0.0, 0.0) rather than failing, so callers cannot tell a missing
 * location from a real point at that position.
 */
fun Location?.toGoogleLatLng(): LatLng {
    return LatLng(this?.latitude ?: 0.0, this?.longitude ?: 0.0)
}

fun Location?.toHuaweiLatLng(): com.huawei.hms.maps.model.LatLng {
    return com.huawei.hms.maps.model.LatLng(
        this?.latitude ?: 0.0,
        this?.longitude ?: 0.0
    )
}

// Smallest of 20% of each dimension and the requested padding, never negative.
private fun computePadding(width: Int, height: Int, padding: Int): Int {
    // Example: width 1000, height 500 and padding 150 give candidates 200, 100 and 150, and the
    // reduce keeps 100.
    val maximum = listOf((width * .2).toInt(), (height * .2).toInt(), padding).reduce { acc, i ->
        if (i < acc) i else acc
    }

    // Only a negative requested padding is changed here; for example, -10 becomes 0.
    return maximum.coerceAtLeast(0)
}

fun com.google.android.gms.maps.GoogleMap.animateCameraToBounds(
    latLngBounds: LatLngBounds,
    width: Int,
    height: Int,
    padding: Int,
    duration: Int?,
    callback: com.google.android.gms.maps.GoogleMap.CancelableCallback? = null
) {
    // Without positive dimensions no update is built or run, and the callback is never called.
    if (width > 0 && height > 0) {

        val cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
            latLngBounds,
            width,
            height,
            computePadding(width, height, padding)
        )

        try {
            // A null duration uses the overload that takes no duration, so the map's default
            // animation length applies.
            if (null != duration) {
                animateCamera(
                    cameraUpdate,
                    duration,
                    callback
                )
            } else {
                animateCamera(
                    cameraUpdate,
                    callback
                )
            }
        } catch (e: Exception) {
            // Failures are reported and swallowed, so the caller gets no error.
            FirebaseCrashlytics.getInstance()
                .recordException(Throwable("Map exception, height: $height width: $width padding: $cameraUpdate error: ${e.message}"))
            return
        }
    }
}

fun com.google.android.gms.maps.GoogleMap.moveCameraToBounds(
    latLngBounds: LatLngBounds,
    width: Int,
    height: Int,
    padding: Int
) {
    if (width > 0 && height > 0) {

        val cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
            latLngBounds,
            width,
            height,
            computePadding(width, height, padding)
        )

        try {
            moveCamera(
                cameraUpdate
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance()
                .recordException(Throwable("Map exception, height: $height width: $width padding: $cameraUpdate error: ${e.message}"))
            return
        }

    }
}

fun HuaweiMap.applyHuaweiMapStyle(context: Context) {
    // Masks uiMode down to its night bits; only an explicit night setting selects the night style,
    // and any other value falls back to the day style.
    val isNightMode =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    if (isNightMode) {
        this.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                context,
                R.raw.map_style_night
            )
        )
    } else {
        this.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                context,
                R.raw.map_style_day
            )
        )
    }
}

fun com.google.android.gms.maps.GoogleMap.applyGoogleMapStyle(context: Context) {
    val isNightMode =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    val googleMapStyle = if (isNightMode) {
        com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(
            context,
            R.raw.map_style_night
        )
    } else {
        com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(
            context,
            R.raw.map_style_day
        )
    }
    this.setMapStyle(googleMapStyle)
}

/**
 * Copies latitude and longitude unchanged; both libraries take degrees in the same order.
 */
fun LatLng.toHuaweiLatLngFromGoogle(): com.huawei.hms.maps.model.LatLng {
    return com.huawei.hms.maps.model.LatLng(this.latitude, this.longitude)
}
