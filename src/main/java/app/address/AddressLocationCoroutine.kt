package app.address

import android.location.Location
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Without an address the callback gets an empty result; otherwise the distance check runs off the main thread.
 */
private suspend inline fun LandingViewModel.addressLocationCoroutine(
    address: AddressDTO?,
    crossinline callback: (isFarAway: Boolean, distance: Float, location: Location?, savedAddress: AddressDTO?) -> Unit
) {
    // Recorded before the null check, so a null address also replaces the last one.
    updateLastAddress(address)

    if (address == null) {
        // A zero distance here means there is no address, not a measured distance.
        callback(false, 0.0f, null, null)
    } else {
        withContext(Dispatchers.Default) {
            locationFetchCoroutine(address, callback)
        }
    }
}
