package app.address

import android.location.Location
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.address.AddressDTO

/**
 * Checks how far the current location is from [address] and reports the result with that address.
 */
private suspend inline fun LandingViewModel.locationFetchCoroutine(
    address: AddressDTO,
    crossinline callback: (isFarAway: Boolean, distance: Float, location: Location?, savedAddress: AddressDTO?) -> Unit
) {
    // The threshold is 5 km. The address is passed back so callers know which address the result
    // describes.
    getFarAwayLocationUseCase.checkFarAway(
        scope = viewModelScope,
        address = address,
        distanceThresholdKm = 5L,
        callback = { isFarAway, distance, location ->
            callback(isFarAway, distance, location, address)
        }
    )
}
