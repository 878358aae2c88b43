/*
 * Holds a timestamped location record whose fields are mapped from JSON keys, and exposes its
 * coordinates as a map LatLng only when both are non-zero.
 */
package com.galvevo.domain.model.location

import com.google.android.gms.maps.model.LatLng
import com.galvevo.domain.model.address.GeoLocationDTO
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class LocationDocument(
    @SerializedName("_created_at_ts")
    var timeStamp: Long = 0,

    @SerializedName("tdt_timestamp")
    var tdtTimestamp: Long = 0,

    @SerializedName("geo_location")
    var geoLocation: GeoLocationDTO = GeoLocationDTO()
){

    // A zero latitude or longitude is treated as "no location".
    fun getLatLng(): LatLng? {
        if (geoLocation.lat == 0.0 || geoLocation.lon == 0.0) return null
        // Null coordinates pass the zero check above, so a null latitude with longitude 5.0 yields
        // LatLng(-0.0, 5.0).
        return LatLng(geoLocation.lat?: -0.0, geoLocation.lon?: 0.0)
    }
}
