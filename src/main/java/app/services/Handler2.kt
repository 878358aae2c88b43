package app.services

import android.location.Geocoder
import android.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * The device location behind the Google and Huawei location services.
 */
interface Handler2 {

    /** Emits once whether the location settings allow a precise fix. */
    fun observeLocationEnabled(intervalMillis: Long): Flow<Boolean>

    /** The location updates, shared by every collector in [scope]. */
    fun sharedLocationFlow(scope: CoroutineScope): Flow<Location?>

    fun createGeocoder(): Geocoder?
}
