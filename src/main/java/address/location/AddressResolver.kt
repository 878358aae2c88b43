/*
 * Watches location lookups and handles each fetched location that differs from the one saved in
 * the session. For those it resolves an address through two geocoding calls and saves both the
 * location and the address. The saving stage runs on the IO dispatcher and the callback stage on
 * the main dispatcher. Small Flow wrappers adapt the FetchState lookups, and their collectors map
 * each state to an AddressDTO or null. Only the first mapped value of each lookup is used.
 */
package address.location

import android.location.Location
import com.galvevo.domain.model.address.AddressDTO
import app.fetch.FetchState
import app.geocode.GeocodingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import address.repository.AddressSessionRepository
import util.dataValueOrNull
import util.dropNonSuccessEmissions

/**
 * Resolves the address for each newly fetched location and stores it in the address session,
 * passing every lookup state on to the caller on the main dispatcher.
 */
class AddressResolver(
    private val locationRepository: GeocodingService,
    private val addressSessionRepository: AddressSessionRepository,
) {

    /** Uses the first lookup's address and falls back to the second lookup when it yields none. */
    private suspend fun resolveAddress(
        location: Location,
    ): AddressDTO? =
        locationRepository
            .reverseGeocodeLocation(location.latitude, location.longitude, null, 1)
            .dropNonSuccessEmissions()
            .let(::AddressFlow)
            .flowOn(Dispatchers.IO)
            .first() ?: locationRepository
                .geocodeLocation(
                    location.latitude,
                    location.longitude,
                ).dropNonSuccessEmissions()
                .let(::ReverseGeocodeFlow)
                .flowOn(Dispatchers.IO)
                .first()

    /**
     * The returned Job belongs to scope, so cancelling it stops observation. Every state reaches
     * onResult, fetched or not. A fetched state reaches it only after its address has been
     * resolved and saved, because both onEach stages run in order for each element.
     */
    fun observeAddresses(
        scope: CoroutineScope,
        timeoutSeconds: Long = 5,
        onResult: (FetchState) -> Unit,
    ): Job =
        locationRepository
            .reverseLookup(scope, timeoutSeconds)
            .onEach { state ->
                when (state) {
                    is FetchState.Fetched -> {
                        val location = state.result as Location
                        // first() suspends until the session flow emits the saved location, and
                        // throws if that flow completes without a value.
                        val saved = addressSessionRepository.getLocation().first()
                        // Skips a repeat of the saved location, so an unchanged fetch triggers no
                        // new lookups or writes.
                        if (saved != location) {
                            val newAddress = resolveAddress(location)
                            // newAddress is null when neither lookup yields an address, and that
                            // null is still passed to both saves.
                            addressSessionRepository.saveAddressFor(location, newAddress)
                            addressSessionRepository.saveAddress(newAddress)
                        }
                    }

                    else -> {}
                }
            }.flowOn(Dispatchers.IO)
            .onEach { onResult(it as FetchState) }
            .flowOn(Dispatchers.Main)
            .launchIn(scope)

    /**
     * Maps each state to the address it carries, or null when it has none.
     */
    private class AddressFlow(
        private val flow: Flow<FetchState>,
    ) : Flow<AddressDTO?> {
        // The flow is cold, so nothing upstream runs until it is collected. A downstream first()
        // stops the upstream collection after its first value.
        override suspend fun collect(collector: FlowCollector<AddressDTO?>) {
            flow.collect(AddressBooleanCollector(collector))
        }

        private class AddressBooleanCollector(
            private val collector: FlowCollector<AddressDTO?>,
        ) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                collector.emit(value.dataValueOrNull<AddressDTO?>())
            }
        }
    }

    /**
     * Applies the same per-state mapping as AddressFlow, here to the fallback geocodeLocation
     * lookup.
     */
    private class ReverseGeocodeFlow(
        private val flow: Flow<FetchState>,
    ) : Flow<AddressDTO?> {
        override suspend fun collect(
            collector: FlowCollector<AddressDTO?>,
        ) {
            flow.collect(ReverseGeocodeCollector(collector))
        }

        private class ReverseGeocodeCollector(
            private val collector: FlowCollector<AddressDTO?>,
        ) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                collector.emit(value.dataValueOrNull<AddressDTO?>())
            }
        }
    }
}
