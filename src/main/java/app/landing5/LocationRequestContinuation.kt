/*
 * Asks the view model's far-away use case whether the given address is far from the device. It
 * then hands the verdict, distance, device location and the same address to the caller's callback.
 */
package app.landing5

import android.location.Location
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.address.AddressDTO

internal class LocationRequestContinuation(
    private val viewModel: RestaurantLandingViewModel,
    private val address: AddressDTO,
    private val callback: (Boolean, Float, Location?, AddressDTO) -> Unit
) {
    suspend operator fun invoke() {
        // The check runs in the view model's scope. A null distance from the use case reaches the
        // callback as 0f.
        viewModel.isFarAwayLocationUseCase.checkFarAway(
            viewModel.viewModelScope,
            address,
            5L
        ) { isFarAway, distance, location ->
            invokeLocationCallback(callback, address, isFarAway, distance ?: 0f, location)
        }
    }

    /**
     * Reorders the use-case results into the callback's parameter order, with the address last.
     */
    private fun invokeLocationCallback(
        callback: (Boolean, Float, Location?, AddressDTO) -> Unit,
        address: AddressDTO,
        isFarAway: Boolean,
        distance: Float,
        location: Location?
    ) {
        callback(isFarAway, distance, location, address)
    }
}
