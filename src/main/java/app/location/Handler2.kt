package app.location

import android.location.Geocoder
import android.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * The device location service, backed by Google Play services where available and by Huawei
 * Mobile Services otherwise (see ProviderFactory.createHandler).
 */
interface Handler2 {

    /** Whether location is switched on, checked again every [intervalMillis]. */
    fun observeLocationEnabled(intervalMillis: Long): Flow<Boolean>

    /** Location updates, shared by all collectors in [scope]; null until a fix arrives. */
    fun sharedLocationFlow(scope: CoroutineScope): Flow<Location?>

    fun locationUpdates(scope: CoroutineScope): Flow<Location?> = sharedLocationFlow(scope)

    /** A geocoder for the default locale, or null when the device has none. */
    fun createGeocoder(): Geocoder?

    fun geocoder(): Geocoder? = createGeocoder()
}
