/*
 * Gson-mapped shape of one geocoding result, combining a nullable geometry with its coordinates, a
 * list of address parts and a one-line formatted address.
 */
package com.galvevo.food.core.datamodel.dto.address.google

import com.google.gson.annotations.SerializedName

@Deprecated("")
class GeocodeAddress {
    @SerializedName("geometry")
    var geometry: Geometry? = null

    /**
     * If a field is missing, its default stays, but a JSON null can still overwrite this list.
     */
    @SerializedName("address_components")
    var addressComponents: List<GeocodeAddressComponent> = listOf()

    @SerializedName("formatted_address")
    var formattedAddress: String? = ""
}
