/*
 * Decides whether the device is far from an address using one fetched location. The location
 * counts only if it has accuracy, a positive timestamp, a remote far-away config, enough accuracy
 * and enough freshness. Each path calls onResult exactly once and returns, and every rejection
 * reports not far away.
 */
package address.location

import android.location.Location
import clock.ClockService
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.location
import com.galvevo.domain.model.remote_config.FarAwayConfigDTO
import app.config.repository.RemoteConfigApiRepository
import app.geocode.GeocodingService
import kotlinx.coroutines.CoroutineScope
import util.awaitDataValue

class FarAwayChecker(
    private val clockService: ClockService,
    private val remoteConfigApiRepository: RemoteConfigApiRepository,
    private val locationRepository: GeocodingService,
) {

    /**
     * Reports whether the current location is farther from [address] than the remote config allows.
     * Missing, inaccurate or stale location data is reported as not far away.
     */
    suspend fun checkFarAway(
        scope: CoroutineScope,
        address: AddressDTO,
        timeoutSeconds: Long,
        onResult: (
            isFarAway: Boolean,
            distanceMeters: Float?,
            location: Location?,
        ) -> Unit
    ) {
        val location = locationRepository.reverseLookup(scope, timeoutSeconds).awaitDataValue() as Location?
        if (location == null) {
            // The distance is 0f here, not null, when no location arrived.
            onResult(false, 0f, null)
            return
        }
        // The distance is computed before the quality checks, so every later result carries it.
        val dist = address.location.distanceTo(location)
        if (!location.hasAccuracy() || location.time <= 0L) {
            onResult(false, dist, location)
            return
        }

        val cfg = remoteConfigApiRepository.farAwayConfigFlow().awaitDataValue() as FarAwayConfigDTO?
        if (cfg == null) {
            onResult(false, dist, location)
            return
        }
        val age = clockService.now() - location.time
        if (location.accuracy > cfg.accuracyMeters) {
            onResult(false, dist, location)
            return
        }
        // Age is in milliseconds, and integer division truncates it. An age of 10_999 gives 10,
        // which passes a timeSeconds of 10, while 12_500 gives 12 and is rejected.
        if (age / 1000 > cfg.timeSeconds) {
            onResult(false, dist, location)
            return
        }

        // The comparison is strict: a distance of 250f against a distanceMeters of 200 reports far
        // away, but exactly 200 does not.
        onResult(dist > cfg.distanceMeters, dist, location)
    }

}
