package com.galvevo.food.core.datamodel.dto.address.google

import com.google.gson.annotations.SerializedName as c

@Deprecated("")
class GeocodeAddress {
    @c("geometry")
    var geometry: Geometry? = null

    @c("address_components")
    var addressComponents: List<GeocodeAddressComponent> = listOf()

    @c("formatted_address")
    var formattedAddress: String? = ""
}
