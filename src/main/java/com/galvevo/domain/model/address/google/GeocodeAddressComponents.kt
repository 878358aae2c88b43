/*
 * Wraps the address_components array of a geocoding response, with an empty list as the default.
 */
package com.galvevo.domain.model.address.google

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class GeocodeAddressComponents(
    @SerializedName("address_components")
    val addressComponents: List<GeocodeAddressComponent> = emptyList(),
)
