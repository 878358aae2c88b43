/*
 * Turns the fused location provider and its settings check into coroutine flows behind the
 * Handler2 interface. locationFlow is cold: each collection registers a fresh
 * LocationUpdateCallback, which pushes fixes into the flow's channel, and the callback is removed
 * when collection ends. sharedLocationFlow multicasts that flow in a caller scope, so many
 * subscribers share one registration. observeLocationEnabled runs a one-shot check, bridging the
 * settings task into a suspending call through the success and failure listener classes. Geocoder
 * creation depends on platform support.
 */
package app.location

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import com.huawei.hms.location.LocationSettingsResponse
import com.huawei.hms.location.SettingsClient
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.suspendCancellableCoroutine
import app.location.Handler2
import app.util2.hasAnyLocationPermission
import app.util2.isHuaweiServicesAvailable

class LocationSource(
    private val context: Context,
    private val looper: Looper,
) : Handler2 {

    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)

    // Emits a single null and closes when the services or the permission are missing.
    private val locationFlow: Flow<Location?> = callbackFlow {
        if (!context.isHuaweiServicesAvailable() || !context.hasAnyLocationPermission()) {
            trySend(null)
            close()
            return@callbackFlow
        }

        // The callback holds this producer scope, so each fix it receives is sent into this flow's
        // channel.
        val callback = LocationUpdateCallback(this)
        try {
            fusedClient.requestLocationUpdates(
                LocationRequest.create().apply {
                    // Asks for updates every 5 s, but no faster than every 2 s; the settings check
                    // below uses the same values, so it tests the same request.
                    setInterval(5_000L)
                    setFastestInterval(2_000L)
                    setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                },
                callback,
                looper,
            )

            // Suspends until the collector cancels or the channel closes, then removes the
            // callback so no updates arrive after collection ends.
            awaitClose {
                fusedClient.removeLocationUpdates(callback)
            }
        } catch (e: Exception) {
            // If registering the callback throws, it is removed before the error is rethrown to
            // the collector.
            fusedClient.removeLocationUpdates(callback)
            throw e
        }
    }

    /**
     * Emits exactly one value each time it is collected and then completes.
     */
    override fun observeLocationEnabled(
        intervalMillis: Long,
    ): Flow<Boolean> {
        return flow<Boolean> {
            if (!context.isHuaweiServicesAvailable()) {
                emit(false)
                return@flow
            }

            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only the GPS provider is checked, so a device with only network location enabled
            // reports false here.
            val providerEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (!providerEnabled) {
                emit(false)
                return@flow
            }

            val client: SettingsClient = LocationServices.getSettingsClient(context)
            val request = LocationRequest.create().apply {
                setInterval(5_000L)
                setFastestInterval(2_000L)
                setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            }

            val settingsRequest = LocationSettingsRequest.Builder()
                .addLocationRequest(request)
                .build()

            // Suspends until the settings task reports: success resumes with the response, and
            // failure resumes with its exception, which the catch below turns into false.
            val usable = suspendCancellableCoroutine<LocationSettingsResponse?> { cont ->
                val task = client.checkLocationSettings(settingsRequest)
                task.addOnSuccessListener(SettingsSuccessCallback(cont))
                    .addOnFailureListener(SettingsFailureCallback(cont))
            }?.locationSettingsStates?.isLocationUsable ?: false

            // A null response or missing settings states already became false above.
            emit(usable)
        }.catch {
            // Any upstream exception, including a failed settings check, ends in a single false
            // emission.
            emit(false)
        }
    }

    /**
     * Each call builds a new shared flow; replay of one hands late subscribers the last location,
     * and the updates stay registered for 5 s after the last subscriber leaves.
     */
    override fun sharedLocationFlow(scope: CoroutineScope): Flow<Location?> {
        return locationFlow
            .shareIn(
                scope = scope,
                started = SharingStarted.WhileSubscribed(5_000),
                replay = 1,
            )
    }

    override fun createGeocoder(): Geocoder? {
        // Returns null when the platform has no geocoding backend, so callers must handle its
        // absence.
        return if (Geocoder.isPresent()) {
            Geocoder(context, Locale.getDefault())
        } else {
            null
        }
    }
}
