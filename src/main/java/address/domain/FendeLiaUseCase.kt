/*
 * Picks one address for the user by stepping through a chain of sources, and reports the result
 * through FetchState callbacks. launchAddressFlow first gets a location, then runs a loop over
 * Directive values. Each private step method either names the next Flow to try or returns an
 * Outcome, and the loop stops at the first Outcome. The steps try the active cart address first,
 * then the FendeLia response, which can lead to reverse geocoding its coordinates or the GPS fix,
 * to a saved address, or to the newest recent search. A fetched address is written to the session
 * and data repositories before the final callback, and the location is stored whenever one exists.
 */
package address.domain

import android.location.Location
import address.AddressApiRepository
import address.repository.AddressDataRepository
import address.repository.AddressSessionRepository
import app.fetch.FetchState
import app.geocode.GeocodingService
import app.config.repository.RemoteConfigApiRepository
import userdata.UserDataRepository
import util.awaitDataValue
import app.util2.awaitSuccessValue
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.FendeLiaResponseDTO
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.remote_config.RemoteConfigDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no mutable fields, so each call of launchAddressFlow works only on local values and the
 * injected repositories and use cases.
 */
class FendeLiaUseCase(
    private val addressApiRepository: AddressApiRepository,
    private val addressDataRepository: AddressDataRepository,
    private val addressSessionRepository: AddressSessionRepository,
    private val userDataRepository: UserDataRepository,
    private val locationRepository: GeocodingService,
    private val remoteConfigApiRepository: RemoteConfigApiRepository,
    private val getLatestActiveCartAddressUseCase: FindClosestAddress,
    private val getMatchingSavedAddressUseCase: FetchUserAddress
) {


    /**
     * addressQuery is only passed on to the FendeLia request, and a non-null knownLocation skips
     * fetchLocation. On a normal run onResult is called twice on Main, first with Loading and then
     * with Fetched or Error. The returned Job lets the caller cancel the run.
     */
    fun launchAddressFlow(
        scope: CoroutineScope,
        addressQuery: String? = null,
        knownLocation: Location? = null,
        onResult: (fetchState: FetchState) -> (Unit)
    ): Job {
        // Launched in the caller's scope, so cancelling that scope also stops the chain of
        // lookups.
        return scope.launch(Dispatchers.IO) {
            // Loading and the final state are both reported on Main.
            withContext(Dispatchers.Main) {
                onResult(FetchState.Loading)
            }

            // A fix the caller already has is used instead of asking for a new one.
            val location = knownLocation ?: fetchLocation(scope)

            // Resolved once here only so it can be stored with the location at the end, because
            // the steps below do their own lookups. It is null when no location is available.
            val lastKnownAddress = location?.let {
                reverseGeocode(location)
            }

            // Step through the flows until one of them yields an outcome
            var directive: Directive = Directive.Flow(Flow.RecentCartFlow)

            // The loop always ends. RecentCart leads only to FendeLia, and FendeLia leads
            // only to GPS, saved, auto-address or recent-search steps, each of which returns an
            // Outcome. The one exception is that a missing auto-address location goes to
            // SavedAddressFlow, which also returns an Outcome.
            while (directive is Directive.Flow<*>) {
                // Each branch returns the next Directive: a Flow is fed back into the loop, and an
                // Outcome ends it. Example: with no cart address, RecentCartFlow gives
                // Flow(FendeLiaFlow). A null FendeLia response with a location then gives
                // Flow(ReverseGeocodeGPSFlow), which yields an Outcome.
                directive = when (val currentFlow = directive.flow as Flow) {
                    is Flow.RecentCartFlow -> recentCartAddress()

                    is Flow.FendeLiaFlow -> resolveFendeLia(addressQuery, location)

                    is Flow.ReverseGeocodeFendeLiaFlow -> matchSavedAddress(currentFlow.fendeLiaResponse)

                    is Flow.ReverseGeocodeGPSFlow -> reverseGeocodeGps(currentFlow.location)

                    is Flow.SavedAddressFlow -> savedAddressFlow()

                    is Flow.RecentMapSearchFlow -> latestRecentMapSearchAddress()
                }
            }

            // The loop exits only on a Directive that is not a Flow, so directive is an Outcome
            // here. The cast is unchecked only because of the generic parameter, and every step
            // stores an Outcome subclass in it.
            @Suppress("UNCHECKED_CAST")
            val outcome = (directive as Directive.Outcome<Outcome>).outcome

            // Only SuccessOutcome addresses are tagged by withAddressType, while a first saved
            // address or a recent search keeps its type unchanged. A failure becomes an Error
            // whose Throwable message is the outcome's error text.
            val fetchState = when (outcome) {
                is Outcome.SuccessOutcome -> FetchState.Fetched(withAddressType(outcome.address))
                is Outcome.FirstSavedAddressOutcome -> FetchState.Fetched(outcome.address)
                is Outcome.RecentMapSearchOutcome -> FetchState.Fetched(outcome.address)
                is Outcome.FailureOutcome -> FetchState.Error(
                    ErrorResponseDTO(
                        Throwable(
                            outcome.error
                        )
                    )
                )
            }

            // Errors skip both writes below.
            if (fetchState is FetchState.Fetched) {

                // The cast holds because every Fetched branch above wraps an AddressDTO.
                addressSessionRepository.setSelectedAddress(fetchState.result as AddressDTO)
                addressDataRepository.saveAddress(fetchState.result as AddressDTO)
            }

            // Runs whether or not an address was found, and lastKnownAddress may still be null
            // here when reverse geocoding failed.
            if (location != null) {
                addressSessionRepository.setLastKnownLocation(
                    location,
                    lastKnownAddress
                )
            }

            withContext(Dispatchers.Main) {
                onResult(fetchState)
            }
        }
    }

    /**
     * Tags an address by where it already appears. A saved address with the same street address
     * lends its addressType; otherwise a match among recent addresses gives recent, and no match
     * gives current_location. Saved addresses are checked first, so an address found in both lists
     * keeps the saved type.
     */
    private suspend fun withAddressType(dto: AddressDTO): AddressDTO {
        val user = userDataRepository.getUser()
        val saved = user?.savedAddresses
        val recents = addressDataRepository.getRecentAddresses().awaitSuccessValue() as List<AddressDTO>?

        val savedMatch = saved?.firstOrNull {
            it.isSameStreetAddress(dto)
        }
        val recentMatch = recents?.firstOrNull {
            it.isSameStreetAddress(dto)
        }

        // A matching saved address keeps its own type, even when that type is missing
        val addressType = when {
            savedMatch != null -> savedMatch.addressType

            recentMatch != null -> "recent"

            else -> "current_location"
        }

        // copy leaves every other field of the incoming address unchanged.
        return dto.copy(addressType = addressType)
    }

    /**
     * Tries reverseGeocodeLocation first and falls back to geocodeLocation with the same
     * coordinates only when the first yields null. It returns null when both do.
     */
    private suspend fun reverseGeocode(location: Location): AddressDTO? {
        return (
            locationRepository.reverseGeocodeLocation(location.latitude,
                location.longitude,
                null, 5).awaitDataValue()
            ?: locationRepository.geocodeLocation(location.latitude,
                location.longitude).awaitDataValue()) as AddressDTO?
    }

    /**
     * Asks the geocoding service for the device location using the caller's scope. A null result
     * makes the whole run proceed without a location.
     */
    private suspend fun fetchLocation(scope: CoroutineScope): Location? {
        return (
            locationRepository.reverseLookup(scope, 10L).awaitDataValue()
        ) as Location?
    }

    /**
     * Chooses the next step from the FendeLia response. With no response, it goes to GPS reverse
     * geocoding when a location exists, else to saved addresses. A negative orderedTimeStamp goes
     * straight to using the response's coordinates. Otherwise the newest recent address is
     * compared with the ordered time.
     */
    private suspend fun resolveFendeLia(
        addressQuery: String?,
        location: Location?
    ): Directive {
        // When the remote config or its fendeLiaTtl is missing, 0 is sent as the TTL.
        val remoteConfig = remoteConfigApiRepository.remoteConfig.awaitDataValue() as RemoteConfigDTO?
        val fendeLiaResponse = (
            addressApiRepository.fetchFendeLia(
                location,
                addressQuery,
                remoteConfig?.fendeLiaTtl?.value ?: 0
            ).awaitDataValue()
        ) as FendeLiaResponseDTO?

        if (fendeLiaResponse == null) {
            return if (location != null) {
                Directive.Flow(Flow.ReverseGeocodeGPSFlow(location))
            } else {
                Directive.Flow(Flow.SavedAddressFlow)
            }
        }

        // A negative timestamp skips the comparison with recent searches below.
        if (fendeLiaResponse.orderedTimeStamp < 0) {
            return Directive.Flow(Flow.ReverseGeocodeFendeLiaFlow(fendeLiaResponse))
        }

        // The newest recent address is picked by createdDate. Entries without a date count as 0,
        // so they lose to any dated entry.
        val recent = addressDataRepository.getRecentAddresses().awaitSuccessValue() as List<AddressDTO>?

        val mostRecent = recent?.maxByOrNull {
            it.createdDate?.time ?: 0
        }

        val recentTimestamp = mostRecent?.createdDate?.time
        // Ties go to the recent search. Example: a recent entry at 1000 and an order at 900 give
        // RecentMapSearchFlow, while a recent entry at 800 gives ReverseGeocodeFendeLiaFlow. A
        // missing list or an undated newest entry always leads to the FendeLia path.
        val isRecentMapSearchMoreRecent =
            recentTimestamp != null && recentTimestamp >= fendeLiaResponse.orderedTimeStamp

        return if (isRecentMapSearchMoreRecent) {
            Directive.Flow(Flow.RecentMapSearchFlow)
        } else {
            Directive.Flow(
                Flow.ReverseGeocodeFendeLiaFlow(fendeLiaResponse)
            )
        }
    }

    /**
     * An address from getLatestActiveCartAddressUseCase ends the loop at once, and it later still
     * goes through withAddressType.
     */
    private suspend fun recentCartAddress(): Directive {
        val recentCartAddress = getLatestActiveCartAddressUseCase.execute()

        return if (recentCartAddress != null) {
            Directive.Outcome(
                Outcome.SuccessOutcome(recentCartAddress)
            )
        } else {
            Directive.Flow(Flow.FendeLiaFlow)
        }
    }

    /**
     * Sorts recent addresses newest first with undated ones last, then takes the head. Example:
     * dates 300, none and 500 sort as 500, 300, none, so the 500 entry is returned. If every entry
     * is undated, the stable sort keeps list order and the first entry is returned. Only an empty
     * or null list fails.
     */
    private suspend fun latestRecentMapSearchAddress(): Directive {
        val recent = addressDataRepository.getRecentAddresses().awaitSuccessValue() as List<AddressDTO>?

        val latestAddress = recent?.sortedWith { a, b ->
            when {
                a?.createdDate == null && b?.createdDate == null -> 0
                a?.createdDate == null -> 1
                b?.createdDate == null -> -1
                else -> b.createdDate!!.time.compareTo(a.createdDate!!.time)
            }
        }?.firstOrNull()

        return if (latestAddress != null) {
            Directive.Outcome(
                Outcome.RecentMapSearchOutcome(latestAddress)
            )
        } else {
            Directive.Outcome(
                Outcome.FailureOutcome()
            )
        }
    }

    /**
     * Turns the FendeLia coordinates into an address, and a missing lat or lon falls back to saved
     * addresses.
     */
    private suspend fun matchSavedAddress(fendeLiaResponse: FendeLiaResponseDTO): Directive {
        val lat = fendeLiaResponse.fendeLiaGeoLocation?.lat
        val lon = fendeLiaResponse.fendeLiaGeoLocation?.lon

        if (lat == null || lon == null) return Directive.Flow(Flow.SavedAddressFlow)

        val geocodeLocation =
            locationRepository.reverseGeocodeLocation(lat, lon, null, 5).awaitDataValue() as AddressDTO?

        val matchedAddress = getMatchingSavedAddressUseCase.execute(geocodeLocation)

        // When reverse geocoding succeeds, a saved address matched to it is preferred over the raw
        // geocoded one.
        return if (geocodeLocation != null) {
            Directive.Outcome(
                Outcome.SuccessOutcome(matchedAddress ?: geocodeLocation)
            )
        } else {

            // This fallback result is returned without trying to match a saved address.
            val geocoded = locationRepository.geocodeLocation(lat, lon).awaitDataValue() as AddressDTO?

            if (geocoded != null) {
                Directive.Outcome(
                    Outcome.SuccessOutcome(geocoded)
                )
            } else {
                Directive.Outcome(Outcome.FailureOutcome())
            }
        }
    }

    /**
     * Uses the same reverse-then-forward fallback as reverseGeocode, but a null result becomes a
     * FailureOutcome instead of null.
     */
    private suspend fun reverseGeocodeGps(location: Location): Directive {
        val reverseGeocode =
            (
                locationRepository.reverseGeocodeLocation(
                    location.latitude,
                    location.longitude,
                    null, 5
                ).awaitDataValue()
                ?: locationRepository.geocodeLocation(location.latitude,
                    location.longitude).awaitDataValue()) as AddressDTO?

        return if (reverseGeocode != null) {
            Directive.Outcome(Outcome.SuccessOutcome(reverseGeocode))
        } else {
            Directive.Outcome(Outcome.FailureOutcome())
        }
    }

    /**
     * The first saved address wins when any exist. With none, it returns the Directive from
     * latestRecentMapSearchAddress directly, which is always an Outcome, so this step never loops
     * back.
     */
    private suspend fun savedAddressFlow(): Directive {
        val user = userDataRepository.getUser()
        val saved = user?.savedAddresses

        return if (saved.isNullOrEmpty()) {
            latestRecentMapSearchAddress()
        } else {
            Directive.Outcome(Outcome.FirstSavedAddressOutcome(saved.first()))
        }

    }

    /**
     * The steps of the chain. The two data classes carry the input their step needs, and the
     * objects need none.
     */
    private sealed class Flow {
        data object RecentCartFlow : Flow()

        data object FendeLiaFlow : Flow()

        data class ReverseGeocodeFendeLiaFlow(
            val fendeLiaResponse: FendeLiaResponseDTO,
        ) : Flow()

        data class ReverseGeocodeGPSFlow(
            val location: Location,
        ) : Flow()

        data object SavedAddressFlow : Flow()

        data object RecentMapSearchFlow : Flow()
    }

    /**
     * Both wrappers accept any non-null T, so launchAddressFlow casts the payload back to Flow or
     * Outcome itself.
     */
    private sealed class Directive {
        data class Flow<T : Any>(val flow: T) : Directive()
        data class Outcome<T : Any>(val outcome: T) : Directive()
    }

    private sealed class Outcome {
        data class SuccessOutcome(val address: AddressDTO) : Outcome()
        data class FirstSavedAddressOutcome(val address: AddressDTO) : Outcome()
        data class RecentMapSearchOutcome(val address: AddressDTO) : Outcome()
        /**
         * This default message is what the caller sees inside the Error's Throwable.
         */
        data class FailureOutcome(
            val error: String = "Failed to resolve Auto Address"
        ) : Outcome()
    }
}
