package com.galvevo.domain.model.address.google

import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * A missing address_components key decodes to an empty list rather than failing.
 */
@Serializable
data class GeocodeAddressComponents(
    @JsonKey("address_components")
    val addressComponents: List<GeocodeAddressComponent> = emptyList(),
)
