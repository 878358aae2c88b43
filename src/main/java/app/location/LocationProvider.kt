/*
 * Supplies location data through the Handler2 interface, using the fused location client of Google
 * Play services. A cold callbackFlow registers for high-accuracy updates every 5 seconds on the
 * given looper and removes them when collection stops. sharedLocationFlow wraps that flow in a new
 * shared flow on each call, which replays the latest fix. observeLocationEnabled emits one answer,
 * checking Play services, the GPS provider and then the location settings, and turns any error
 * into false. createGeocoder throws when the platform has no geocoder.
 */
package app.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.location.Handler2
import app.util2.hasAnyLocationPermission
import app.util2.isGooglePlayServicesAvailable
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class LocationProvider(
    private val context: android.content.Context,
    private val looper: android.os.Looper,
) : Handler2 {

    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)

    private val locationFlow = callbackFlow<Location?> {
        val callback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Only the newest location of each batch is sent, and the result of trySend is
                // ignored.
                locationResult.locations.lastOrNull()?.let(::trySend)
            }
        }

        // Without Play services or permission, collectors receive a single null and the flow
        // completes without any request. close() must come before the return because callbackFlow
        // requires the channel to be closed or awaitClose to be called.
        if (!isGooglePlayServicesAvailable(context) || !hasAnyLocationPermission(context)) {
            trySend(null)
            close()
            return@callbackFlow
        }

        try {
            fusedClient.requestLocationUpdates(
                LocationRequest.Builder(
                    com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY,
                    5_000L,
                ).build(),
                callback,
                looper,
            )

            // Suspends until the collector cancels, then unregisters the callback.
            awaitClose {
                fusedClient.removeLocationUpdates(callback)
            }
        } catch (e: Exception) {
            // stop the updates when registering or waiting fails
            fusedClient.removeLocationUpdates(callback)
            // Rethrown after cleanup so that the error reaches the collector.
            throw e
        }
    }

    override fun observeLocationEnabled(t: Long) = kotlinx.coroutines.flow.flow {
        if (!isGooglePlayServicesAvailable(context)) {
            emit(false)
            return@flow
        }

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            emit(false)
            return@flow
        }

        val settingsClient = LocationServices.getSettingsClient(context)
        // t is in seconds: setDurationMillis receives t * 1000, and negative t clamps to 0, so t = 3 gives 3000.
        val request = LocationRequest.Builder(
            com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY,
            5_000L,
        ).setDurationMillis(t.coerceAtLeast(0L) * 1000)
            .build()
        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(request).build()
        // Bridges the settings Task into the coroutine; a failure resumes with the exception,
        // which the catch below maps to false.
        val result = suspendCancellableCoroutine<LocationSettingsResponse> { continuation ->
            settingsClient.checkLocationSettings(settingsRequest)
                .addOnSuccessListener(SuccessListenerAdapter<LocationSettingsResponse> { continuation.resume(it) })
                .addOnFailureListener { exception -> continuation.resumeWithException(exception) }
        }

        // Missing settings states count as unusable.
        emit(result.locationSettingsStates?.isLocationUsable == true)
    }.catch { emit(false) }

    override fun sharedLocationFlow(
        scope: kotlinx.coroutines.CoroutineScope,
    ): Flow<android.location.Location?> {
        // The upstream stays registered for 5 seconds after the last subscriber leaves, and replay
        // 1 gives each new subscriber the last fix.
        return locationFlow.shareIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(5_000L),
            replay = 1,
        )
    }

    override fun createGeocoder(): android.location.Geocoder {
        @Suppress("DEPRECATION")
        if (!android.location.Geocoder.isPresent()) {
            // error throws IllegalStateException.
            error("Geocoder is not available on this device.")
        }

        return android.location.Geocoder(context, Locale.getDefault())
    }
}
