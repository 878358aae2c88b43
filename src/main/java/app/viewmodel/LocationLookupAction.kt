/*
 * Asks the view model's far-away use case whether an address is far from the user, and passes the
 * answer to a callback.
 */
package app.viewmodel

import android.location.Location
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.address.AddressDTO

class LocationLookupAction(private val viewModel: GroceryHomeViewModel, private val address: AddressDTO, private val callback: (Boolean, Float?, Location?, AddressDTO) -> Unit) {

    suspend operator fun invoke() {
        // The check runs in the view model's scope with the argument 5L, and its result comes back
        // through this lambda, not as a return value.
        viewModel.farAwayLocationUseCase.checkFarAway(viewModel.viewModelScope, address, 5L) { isFarAway, distance, userLocation ->
            notifyLocation(callback, address, isFarAway, distance, userLocation)
        }
    }

    /**
     * Reorders the use case's results so the callback gets the far-away flag, distance and user
     * location first and the address last; distance and location may be null.
     */
    private fun notifyLocation(callback: (Boolean, Float?, Location?, AddressDTO) -> Unit, address: AddressDTO, isFarAway: Boolean, distance: Float?, userLocation: Location?) {
        callback.invoke(isFarAway, distance, userLocation, address)
    }
}
