/*
 * Records the last address first, then asks the repository for the landing list and relays its
 * result; a null address stops after recording, with no fetch and no callback.
 */
package app.address

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import kotlin.jvm.internal.Ref
import com.galvevo.food.core.repositories.ShopsLandingListRepository

/**
 * Loads the landing list for [address] and marks [fetchStarted] once a request is made.
 */
private suspend inline fun LandingViewModel.landingListLoader(
    address: AddressDTO?,
    fetchStarted: Ref.BooleanRef,
    hasRemoteBoost: Boolean,
    cashbackOnly: Boolean,
    crossinline callback: (
        isFromService: Boolean,
        response: LandingListDTO?,
        error: ErrorResponseDTO?
    ) -> Unit
) {
    updateLastAddress(address)

    if (address != null) {
        // Set before calling the repository, so the flag is already true whenever onResult runs.
        fetchStarted.element = true

        ShopsLandingListRepository.instance.fetchLandingList(
            address = address,
            onResult = { response, error ->
                if (error != null) {
                    // The error is shown here, and the callback still receives it.
                    showError(error)
                }

                callback(true, response, error)
            }
        )
    }
}
