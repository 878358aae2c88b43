package com.galvevo.food.core.datamodel.dto.address.google

import com.google.gson.annotations.SerializedName as c

@Deprecated("")
class GeocodeLocation {
    /**
     * Both coordinates default to 0.0, indistinguishable from a real zero.
     */
    @c("lat")
    var lat: Double = 0.0

    @c("lng")
    var lng: Double = 0.0
}
