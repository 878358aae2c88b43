/*
 * Gson-mapped latitude and longitude pair; missing keys leave both at 0.0.
 */
package com.galvevo.food.core.datamodel.dto.address.google

import com.google.gson.annotations.SerializedName

@Deprecated("")
class GeocodeLocation {
    @SerializedName("lat")
    var lat: Double = 0.0

    @SerializedName("lng")
    var lng: Double = 0.0
}
