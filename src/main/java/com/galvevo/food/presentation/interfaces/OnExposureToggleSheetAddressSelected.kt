/*
 * Single-method callback through which a caller passes one AddressDTO to its implementer.
 */
package com.galvevo.food.presentation.interfaces

import com.galvevo.domain.model.address.AddressDTO

interface OnExposureToggleSheetAddressSelected {
    fun onAddressSelected(address: AddressDTO)
}
