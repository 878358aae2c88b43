/*
 * Exposes location and address lookups as flows of FetchState that start with Loading and then
 * report Fetched or Error states. reverseLookup relays distinct device locations from the shared
 * location flow within a time window. geocodeLocation calls the remote geocode API, converts its
 * result through JSON and maps the components into a platform Address. reverseGeocodeLocation
 * bridges the callback-based platform Geocoder into a callbackFlow, and deliverAddressResult sends
 * its one result and closes the channel. getPlaceById reports a single boolean taken from the
 * location-enabled flow.
 */
package app.geocode2

import android.location.Address
import android.location.Geocoder
import android.location.Location
import app.fetch.FetchState
import app.geocode.GeocodingService
import callbacks.ErrorCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.domain.api.geocode.GeocodeApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.google.ReverseGeocodeResponse
import com.galvevo.domain.model.address.isValidAddress
import geocoding.reverseGeocode
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await
import app.location.Handler2

class GeocodeRepository(
    private val geocodeApi: GeocodeApiInterface,
    private val locationService: Handler2,
    private val logger: ErrorCallback
) : GeocodingService {
    override fun reverseLookup(scope: CoroutineScope, id: Long): Flow<FetchState> = flow {
        emit(FetchState.Loading)

        // id is read as seconds, so id = 5 gives a 5000 ms window; zero or a negative id makes
        // withTimeoutOrNull return null at once, which ends in the timeout error.
        val timeoutMs = id * 1000

        // Declared outside the timeout block because both the collector and the timeout branch
        // below read it.
        var lastLocation: Location? = null

        try {
            // A null result means the window elapsed. Collection only ends when the location flow
            // completes, so a flow that never completes always reaches the timeout, which ends in
            // the timeout error only if no location was emitted.
            withTimeoutOrNull(timeoutMs) {
                val locationFlow = locationService.sharedLocationFlow(scope = scope)

                locationFlow
                    .filter { it != null }
                    .collect { location ->
                        if (location != null) {
                            // Skip locations identical to the last emitted one
                            if (location.latitude != lastLocation?.latitude ||
                                location.longitude != lastLocation?.longitude) {
                                // Only latitude and longitude are compared, so a repeat at (10.0,
                                // 20.0) with a different time or accuracy is dropped; lastLocation
                                // is updated only after a successful emit.
                                emit(FetchState.Fetched(location))
                                lastLocation = location
                            }
                        }
                    }

                // If we emitted at least one non-null location we are done
                if (lastLocation == null) {
                    emit(FetchState.Error(ErrorResponseDTO(Throwable("Unable to fetch location (no result)"))))
                }
            } ?: run {
                if (lastLocation == null) {
                    emit(FetchState.Error(ErrorResponseDTO(Throwable("Unable to fetch location (timeout)"))))
                }
            }
        } catch (ex: CancellationException) {
            // Rethrown so the generic Exception handler below does not swallow cancellation of the
            // collector.
            throw ex
        } catch (ex: Exception) {
            // Exceptions are recorded and reported to collectors as an Error state.
            FirebaseCrashlytics.getInstance().recordException(ex)
            emit(FetchState.Error(ErrorResponseDTO(ex)))
        }
    }

    override fun geocodeLocation(geocodeLatitude: Double, geocodeLongitude: Double): Flow<FetchState> = flow {
        emit(FetchState.Loading)

        // Validate coordinates
        if (geocodeLatitude !in -90.0..90.0 || geocodeLongitude !in -180.0..180.0) {
            emit(FetchState.Error(ErrorResponseDTO(Throwable("Invalid coordinates: lat=$geocodeLatitude, lon=$geocodeLongitude"))))
            return@flow
        }

        // Call the geocode API with a 10 second timeout
        val apiResponse = try {
            // TimeoutCancellationException is a CancellationException, so its handler must stay
            // ahead of the general Exception one to get the timeout message.
            withTimeout(10_000L) {
                val task = geocodeApi.reverseGeocode(geocodeLatitude, geocodeLongitude)
                task.await()
            }
        } catch (te: TimeoutCancellationException) {
            emit(FetchState.Error(ErrorResponseDTO(Throwable("Geocode API timed out", te))))
            return@flow
        } catch (e: Exception) {
            emit(FetchState.Error(ErrorResponseDTO(Throwable("Failed to reverse geocode: ${e.message}", e))))
            return@flow
        }

        // Convert the raw result to a ReverseGeocodeResponse via a JSON round trip
        val geocodeResponse: ReverseGeocodeResponse? = runCatching {
            // Any serialization or parsing failure becomes null here, which leads to the "No
            // address found" error below rather than an exception.
            Gson().fromJson(Gson().toJson(apiResponse.data), ReverseGeocodeResponse::class.java)
        }.getOrNull()

        if (geocodeResponse?.addressList?.isNotEmpty() == true) {
            // Only the first result in the list is used.
            val addressComponents = geocodeResponse.addressList.first().addressComponents
            val address = Address(Locale.getDefault())

            // Add location coordinates
            address.latitude = geocodeLatitude
            address.longitude = geocodeLongitude

            // Map address components by type
            addressComponents.forEach { component ->
                val types = component.types
                // Each component fills at most one field, the first branch that matches, so a
                // component typed both "sublocality" and "locality" sets only subLocality; a later
                // component with the same type overwrites an earlier one.
                when {
                    types.contains("street_number") -> address.subThoroughfare = component.shortName
                    types.contains("route") -> address.thoroughfare = component.longName
                    types.contains("sublocality") -> address.subLocality = component.shortName
                    types.contains("postal_code") -> address.postalCode = component.shortName
                    types.contains("locality") -> address.locality = component.shortName
                    types.contains("administrative_area_level_1") -> address.adminArea = component.longName
                }
            }

            // Even with components mapped, the DTO must pass isValidAddress or the whole lookup is
            // reported as an error.
            val fetchedAddress = AddressDTO.fromAddress(address)
            // Invalid addresses are reported as an error
            if (!fetchedAddress.isValidAddress()) {
                emit(FetchState.Error(ErrorResponseDTO(Throwable("Invalid geocode address"))))
                return@flow
            }

            emit(FetchState.Fetched(fetchedAddress))

        } else {
            emit(FetchState.Error(ErrorResponseDTO(Throwable("No address found for lat:$geocodeLatitude lon:$geocodeLongitude"))))
        }
    }.flowOn(Dispatchers.IO)

    override fun reverseGeocodeLocation(
        latitude: Double,
        longitude: Double,
        locale: Locale?,
        maxResults: Int?
    ): Flow<FetchState> = callbackFlow {
        trySend(FetchState.Loading)

        if (latitude !in -90.0..90.0 || longitude !in -180.0..180.0) {
            trySend(FetchState.Error(ErrorResponseDTO(Throwable("Invalid coordinates: lat=$latitude, lng=$longitude"))))
            // The channel must be closed before returning, because callbackFlow fails if its block
            // ends while the channel is still open without awaitClose.
            close()
            return@callbackFlow
        }

        val geocoder = locationService.createGeocoder()
        // Both a non-null geocoder from the location service and platform support are required.
        if (geocoder == null || !Geocoder.isPresent()) {
            trySend(FetchState.Error(ErrorResponseDTO(Throwable("Geocoder is not available on this device"))))
            close()
            return@callbackFlow
        }

        // For example, null gives 1, 0 or -3 gives 1, and 5 stays 5.
        val targetMaxResults = maxResults?.coerceAtLeast(1) ?: 1

        try {
            // The callback hands its result to deliverAddressResult along with this producer
            // scope, and that method closes the channel after one send.
            geocoder.reverseGeocode(
                latitude = latitude,
                longitude = longitude,
                maxResults = targetMaxResults,
                logger = logger
            ) { addresses, throwable ->
                deliverAddressResult(this, addresses, throwable)
            }
        } catch (ex: Exception) {
            // Skipped if the collector has already cancelled, so nothing is sent to a dead
            // channel.
            if (isActive) {
                trySend(FetchState.Error(ErrorResponseDTO(ex)))
                close()
            }
        }

        // Suspends until deliverAddressResult, an error path or the collector's cancellation
        // closes the channel.
        awaitClose()
    }

    override fun getPlaceById(id: Long): Flow<FetchState> {
        // The catch operator turns exceptions from the upstream block into an Error state;
        // exceptions thrown by the downstream collector are not caught.
        return flow {
            emit(FetchState.Loading)
            // Only the first value is taken, and a null value is reported as false.
            val hasPlace = locationService.observeLocationEnabled(id).first()
            emit(FetchState.Fetched(hasPlace ?: false))

        }.catch { e ->
            emit(FetchState.Error(ErrorResponseDTO(e)))
        }
    }

    private fun deliverAddressResult(
        scope: ProducerScope<FetchState>,
        addresses: List<Address>?,
        error: Throwable?
    ) {
        // A callback that arrives after cancellation is ignored, with no send and no close.
        if (!scope.isActive) return

        // The callback's own error is preferred over the generic message when one is given.
        if (addresses.isNullOrEmpty()) {
            scope.trySend(
                FetchState.Error(
                    ErrorResponseDTO(error ?: Throwable("Could not reverse geocode location"))
                )
            )
        } else {
            // For example, in [no street, has street, has street] the second address is chosen; if
            // none has a street name, an error is sent instead.
            val bestAddress = addresses.firstOrNull { it.thoroughfare != null }

            if (bestAddress != null) {
                val fetchedAddress = AddressDTO.fromAddress(bestAddress)
                scope.trySend(FetchState.Fetched(fetchedAddress))
            } else {
                scope.trySend(
                    FetchState.Error(
                        ErrorResponseDTO(error ?: Throwable("No address with street name found for location"))
                    )
                )
            }
        }

        // Closing here releases awaitClose, so each reverseGeocodeLocation flow completes after
        // exactly one result.
        scope.close()
    }
}
