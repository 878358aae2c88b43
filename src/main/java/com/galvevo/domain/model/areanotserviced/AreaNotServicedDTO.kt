/*
 * Holds an area-not-serviced report with an email, address parts and coordinates as strings; every
 * field is nullable except type, which defaults to the report kind.
 */
package com.galvevo.domain.model.areanotserviced

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Gson applies the snake_case key names; kotlinx serialization uses the Kotlin property names
 * instead.
 */
@Serializable
data class AreaNotServicedDTO(
    var type: String = "area-not-serviced",
    var email: String? = null,
    @field:SerializedName("street_number") var streetNumber: String? = null,
    @field:SerializedName("street_name") var streetName: String? = null,
    var suburb: String? = null,
    var town: String? = null,
    var province: String? = null,
    @field:SerializedName("postal_code") var postalCode: String? = null,
    var latitude: String? = null,
    var longitude: String? = null
)
