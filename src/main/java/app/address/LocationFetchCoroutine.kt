package app.address

import android.location.Location
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.address.AddressDTO

/**
 * Checks how far the current location is from [address] and reports the result with that address.
 */
internal suspend inline fun LandingViewModel.locationFetchCoroutine(
    address: AddressDTO,
    crossinline callback: (isFarAway: Boolean, distance: Float, location: Location?, savedAddress: AddressDTO?) -> Unit
) {
    // The threshold is 5 km. The address is passed back so callers know which address the result
    // describes.
    isFarAwayLocationUseCase.checkFarAway(
        scope = viewModelScope,
        address = address,
        timeoutSeconds = 5L,
        onResult = { isFarAway, distance, location ->
            callback(isFarAway, distance ?: 0f, location, address)
        }
    )
}
