package com.galvevo.domain.model.address.google

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * GeocodeAddress class is a model class which holds a geocoded address:
 * its components, its formatted text and its geometry.
 */
@Serializable
data class GeocodeAddress(
    @c("address_components")
    val addressComponents: List<GeocodeAddressComponent> = listOf(),
    @c("formatted_address")
    val formattedAddress: String? = "",
    @c("geometry")
    val geometry: Geometry? = null
)
