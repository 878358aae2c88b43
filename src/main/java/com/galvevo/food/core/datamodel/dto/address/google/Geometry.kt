/*
 * Gson-mapped geometry block of a geocoding result, wrapping the coordinates and a location type
 * string.
 */
package com.galvevo.food.core.datamodel.dto.address.google

import com.google.gson.annotations.SerializedName

@Deprecated("")
class Geometry {
    @SerializedName("location")
    var location: GeocodeLocation? = null

    @SerializedName("location_type")
    var locationType: String = ""
}
