package locationservice

import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import app.geocode.GeocodingService
import app.util2.hasAnyLocationPermission
import app.util2.hasCoarseLocationPermission
import app.util2.hasFineLocationPermission
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import util.awaitDataValue

/**
 * The device location as the address screens see it: the last fix and the address it was
 * reverse geocoded to, kept as state flows, and the permission, location and GPS checks.
 * Fixes come from [GeocodingService.reverseLookup] (10 s timeout), addresses from
 * [GeocodingService.reverseGeocodeLocation].
 */
class LocationService(
    private val context: Context,
    private val geocodingService: GeocodingService,
) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The last fix; null until one arrives. */
    private val locationFlow = MutableStateFlow<Location?>(null)

    /** The address of the last fix; null when it could not be geocoded. */
    private val locationAddressFlow = MutableStateFlow<AddressDTO?>(null)

    /** The request started by [requestLocationUpdate], cancelled by [stopLocationUpdates]. */
    private var updateJob: Job? = null

    private val locationManager: LocationManager
        get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun getLocationFlow(): MutableStateFlow<Location?> = locationFlow

    fun getLocationAddressFlow(): MutableStateFlow<AddressDTO?> = locationAddressFlow

    fun hasFineLocationPermission(): Boolean = context.hasFineLocationPermission()

    fun hasCoarseLocationPermission(): Boolean = context.hasCoarseLocationPermission()

    /** Location is switched on in the device settings (any provider). */
    fun isLocationEnabled(): Boolean = LocationManagerCompat.isLocationEnabled(locationManager)

    fun isGpsEnabled(): Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    /**
     * Gets one fix and hands it to [callback] on the main thread (null when there is none).
     * With [cache] the last fix is handed back at once when there is one. Without
     * [requestEnableGps] a device with location switched off gets null at once instead of waiting
     * for a fix; with it the caller has asked the user to switch location on, so the fix is awaited.
     */
    fun requestLocation(
        requestEnableGps: Boolean,
        cache: Boolean,
        callback: (Location?) -> Unit
    ): Job = scope.launch {
        val cached = locationFlow.value
        if (cache && cached != null) {
            callback(cached)
            return@launch
        }
        callback(fetchLocation(requestEnableGps))
    }

    /**
     * As [requestLocation], but the request can be called off with [stopLocationUpdates]; a new
     * call replaces the one still running.
     */
    fun requestLocationUpdate(
        requestEnableGps: Boolean,
        cache: Boolean,
        callback: (Location?) -> Unit
    ) {
        updateJob?.cancel()
        updateJob = requestLocation(requestEnableGps, cache, callback)
    }

    fun stopLocationUpdates() {
        updateJob?.cancel()
        updateJob = null
    }

    /**
     * A fresh fix, stored with its address in the two flows. The location is stored before the
     * address, so collectors pairing the flows get the fix with its own address.
     */
    private suspend fun fetchLocation(requestEnableGps: Boolean): Location? {
        if (!context.hasAnyLocationPermission()) return null
        if (!requestEnableGps && !isLocationEnabled()) return null

        val location = geocodingService.reverseLookup(scope, 10L).awaitDataValue() as Location?
            ?: return null
        val address = (
            geocodingService.reverseGeocodeLocation(location.latitude, location.longitude, null, 5).awaitDataValue()
                ?: geocodingService.geocodeLocation(location.latitude, location.longitude).awaitDataValue()
            ) as AddressDTO?

        locationFlow.value = location
        locationAddressFlow.value = address
        return location
    }
}
