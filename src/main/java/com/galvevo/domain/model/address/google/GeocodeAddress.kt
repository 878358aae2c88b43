package com.galvevo.domain.model.address.google

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * GeocodeAddress class is a model class which holds a geocoded address:
 * its components, its formatted text and its geometry.
 */
@Serializable
data class GeocodeAddress(
    @SerializedName("address_components")
    val addressComponents: List<GeocodeAddressComponent> = listOf(),
    @SerializedName("formatted_address")
    val formattedAddress: String? = "",
    @SerializedName("geometry")
    val geometry: Geometry? = null
)
