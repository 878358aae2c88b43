package com.galvevo.domain.model.address

import android.location.Location
import kotlinx.coroutines.flow.Flow as g
import address.repository.AddressSessionRepository

/**
 * Each getter reads through to the repository on every access; this class caches nothing.
 */
data class AddressSession(private val addressSessionRepository: AddressSessionRepository) {

    val location: g<Location?>
        get() = addressSessionRepository.getLocation()

    val locationAddress: g<AddressDTO?>
        get() = addressSessionRepository.locationAddress

    val selectedAddress: g<AddressDTO?>
        get() = addressSessionRepository.selectedAddress
}
