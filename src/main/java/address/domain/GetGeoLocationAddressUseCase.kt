package address.domain

import app.geocode.GeocodingService
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import util.dataValueOrNull
import util.dropNonSuccessEmissions

/**
 * Reverse-geocodes a coordinate to a full address. The lookup runs on the IO dispatcher and
 * onResult receives the first fetched address, or null when the lookup yields none, on the main
 * dispatcher.
 */
class GetGeoLocationAddressUseCase(
    private val geocodingService: GeocodingService,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
) {

    operator fun invoke(latitude: Double, longitude: Double, onResult: (AddressDTO?) -> Unit): Job =
        scope.launch {
            val address = geocodingService
                .reverseGeocodeLocation(latitude, longitude, null, 1)
                .dropNonSuccessEmissions()
                .map { it.dataValueOrNull<AddressDTO>() }
                .flowOn(Dispatchers.IO)
                .firstOrNull()
            onResult(address)
        }
}
