package com.galvevo.food.core.datamodel.dto.address.google

import com.google.gson.annotations.SerializedName as c

@Deprecated("")
class GeocodeAddressComponent {
    @c("long_name")
    var longName: String = ""

    @c("short_name")
    var short_name: String = ""

    /**
     * Defaults to an empty list, so constructed instances start non-null.
     */
    @c("types")
    var types: List<String> = listOf()
}
