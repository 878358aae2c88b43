/*
 * Gson-mapped part of a geocoded address, holding long and short names and type tags.
 */
package com.galvevo.food.core.datamodel.dto.address.google

import com.google.gson.annotations.SerializedName

@Deprecated("")
class GeocodeAddressComponent {
    @SerializedName("long_name")
    var longName: String = ""

    @SerializedName("short_name")
    var short_name: String = ""

    @SerializedName("types")
    var types: List<String> = listOf()
}
