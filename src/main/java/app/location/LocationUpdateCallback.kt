/*
 * Forwards the first location of each update batch into the channel of the flow that registered
 * this callback.
 */
package app.location

import android.location.Location
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationResult
import kotlinx.coroutines.channels.ProducerScope

class LocationUpdateCallback(
    private val producer: ProducerScope<Location?>,
) : LocationCallback() {

    override fun onLocationResult(result: LocationResult?) {
        super.onLocationResult(result)

        // A null result or an empty batch sends nothing, and trySend never suspends.
        result?.locations
            ?.firstOrNull()
            ?.let { location -> producer.trySend(location) }
    }
}
