package com.galvevo.food.ui.landing.restaurant.fragment

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO

suspend fun RestaurantsFragment.addressChange(address: AddressDTO) {
    onAddressChanged(address)
    // onAddressChanged runs first, and the fetch receives the same address directly; onResult then
    // discards its result.
    viewModel.fetchLandingListDefault(address) { success, landingListDTO, errors ->
        onResult(success, landingListDTO, errors)
    }
}

private fun RestaurantsFragment.onResult(
    success: Boolean,
    landingListDTO: LandingListDTO?,
    errors: ErrorResponseDTO?
) {
    // The fetch result is not used here.
}
