package com.galvevo.domain.model.address

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

@Serializable
data class GeoLocationDTO(
    @c(
        value = "lat",
        alternate = ["latitude"],
    )
    val lat: Double? = 0.0,
    @c(
        value = "lon",
        alternate = [
            "lng",
            "longitude",
        ],
    )
    val lon: Double? = 0.0,
) : java.io.Serializable {
    /**
     * Renders "lat,lon", for example 12.5,77.6; a null coordinate prints as "null".
     */
    override fun toString(): String {
        return "$lat,$lon"
    }
}
