/*
 * Holds the geometry part of a geocoding result: an optional coordinate and a location-type string
 * read from snake_case JSON keys.
 */
package com.galvevo.domain.model.address.google

import com.galvevo.domain.model.address.GeoLocationDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class Geometry(
    @SerializedName("location")
    val location: GeoLocationDTO? = null,
    @SerializedName("location_type")
    val locationType: String = ""
)
