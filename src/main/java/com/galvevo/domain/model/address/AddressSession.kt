/*
 * Exposes the repository's location, location address and selected address as flows, calling the
 * repository again on every property access.
 */
package com.galvevo.domain.model.address

import android.location.Location
import kotlinx.coroutines.flow.Flow
import address.repository.AddressSessionRepository

/**
 * Equality and hashCode come only from the repository.
 */
data class AddressSession(private val addressSessionRepository: AddressSessionRepository) {

    val location: Flow<Location?>
        get() = addressSessionRepository.getLocation()

    val locationAddress: Flow<AddressDTO?>
        get() = addressSessionRepository.locationAddress

    val selectedAddress: Flow<AddressDTO?>
        get() = addressSessionRepository.selectedAddress
}
