package com.galvevo.food.core.datamodel.dto.address.google

import com.google.gson.annotations.SerializedName as c

@Deprecated("")
class Geometry {
    /**
     * Nullable, so readers of coordinates must handle a missing location.
     */
    @c("location")
    var location: GeocodeLocation? = null

    @c("location_type")
    var locationType: String = ""
}
