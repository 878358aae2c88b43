/*
 * Checks whether the given address is far from the current location and stores only that yes-or-no
 * flag in the view model.
 */
package app.viewmodel

import android.location.Location
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.CoroutineScope

internal class LocationUpdateLambda(
    private val viewModel: OrderReviewViewModel,
    private val dto: AddressDTO
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The check runs in viewModelScope, not in the scope passed to invoke, with 5L as its
        // third argument.
        viewModel.isFarAwayLocationUseCase.checkFarAway(
            viewModel.viewModelScope, dto, 5L
        ) { isFarAway, distance, currentLocation ->
            setLocationAvailable(isFarAway, distance, currentLocation)
        }
        return Unit
    }

    /**
     * Only isFarAway reaches the view model. The distance and location are not used here.
     */
    private fun setLocationAvailable(isFarAway: Boolean, distance: Float?, currentLocation: Location?) {
        viewModel.setFarAway(isFarAway)
    }
}
