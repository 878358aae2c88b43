package com.galvevo.domain.model.address

import kotlinx.coroutines.flow.Flow as g
import address.repository.AddressSessionRepository

/**
 * Each getter reads through to the repository on every access; this class caches nothing.
 */
data class AddressSession(private val addressSessionRepository: AddressSessionRepository) {

    val location: g<GeoLocation?>
        get() = addressSessionRepository.location

    val locationAddress: g<AddressDTO?>
        get() = addressSessionRepository.locationAddress

    val selectedAddress: g<AddressDTO?>
        get() = addressSessionRepository.selectedAddress
}
