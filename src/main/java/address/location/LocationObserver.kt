/*
 * Turns the repository's place lookup into a cold flow of Booleans. States pass through
 * dropNonSuccessEmissions, and an adapter collector maps each remaining state. The chain runs on
 * the IO dispatcher, while collectors receive values in their own context.
 */
package address.location

import app.fetch.FetchState
import app.geocode.GeocodingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import util.dataValueOrNull
import util.dropNonSuccessEmissions

/**
 * Exposes the repository's boolean state as a flow running on the IO dispatcher,
 * emitting false whenever a state carries no value.
 */
class LocationObserver(
    private val locationRepository: GeocodingService,
) {
    companion object {
        private const val PLACE_ID = 5L
    }

    fun observeLocation(
        placeId: Long = PLACE_ID,
    ): Flow<Boolean> =
        locationRepository
            .getPlaceById(placeId)
            .dropNonSuccessEmissions()
            .let(::LocationFlow)
            .flowOn(Dispatchers.IO)

    private class LocationFlow(
        private val flow: Flow<FetchState>,
    ) : Flow<Boolean> {
        // Each upstream state yields exactly one Boolean downstream.
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(LocationBooleanCollector(collector))
        }

        private class LocationBooleanCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // A state with no Boolean value becomes false. Collectors therefore never see
                // null, and cannot tell a missing value from a false one.
                val availability = value.dataValueOrNull<Boolean>() ?: false
                collector.emit(availability)
            }
        }
    }
}
