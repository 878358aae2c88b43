/*
 * Handles a new address by first notifying the fragment, then asking the view model to reload the
 * landing list for it.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import com.galvevo.domain.model.address.AddressDTO

suspend fun RestaurantsFragment.addressChange(address: AddressDTO) {
    onAddressChanged(address)
    // The success flag, radius and errors from the fetch are handed to onResult unchanged.
    viewModel.fetchLandingList(address) { success, radius, errors ->
        onResult(success, radius, errors)
    }
}

private fun RestaurantsFragment.onResult(
    success: Boolean,
    radius: Float,
    errors: Any?
) {
    // The fetch result is not used here.
}
