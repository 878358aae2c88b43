/*
 * Holds a latitude/longitude pair. Gson reads it from several key spellings, and Java
 * serialization can also write it.
 */
package com.galvevo.domain.model.address

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GeoLocationDTO(
    @SerializedName(
        value = "lat",
        alternate = ["latitude"],
    )
    val lat: Double? = 0.0,
    @SerializedName(
        value = "lon",
        alternate = [
            "lng",
            "longitude",
        ],
    )
    val lon: Double? = 0.0,
) : java.io.Serializable {
    /**
     * Joins both coordinates with a comma, for example 12.5,77.6. A null coordinate prints as
     * null.
     */
    override fun toString(): String {
        return "$lat,$lon"
    }
}
