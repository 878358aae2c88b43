package com.galvevo.domain.model.address

import kotlinx.serialization.Serializable

// DTO for the serialized data store; every field has a default value.
@Serializable
data class AddressDataStoreDTO(
    @Deprecated("No longer in use")
    val selectedAddress: AddressDTO? = null,
    @Deprecated("No longer in use")
    val locationAddress: AddressDTO? = null,
    @Deprecated("No longer in use")
    val location: GeoLocationDTO? = null,
    val recentAddresses: List<AddressDTO> = listOf(),
)
