/*
 * Holds a geo location and two timestamps for one location record, and turns the coordinates into
 * a LatLng.
 */
package com.galvevo.food.core.datamodel.dto.order

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class LocationDocument {

    @SerializedName("geo_location")
    var geoLocation: GeoLocation = GeoLocation()

    @SerializedName("_created_at_ts")
    var timeStamp: Long = 0

    @SerializedName("tdt_timestamp")
    var tdtTimestamp: Long = 0


    /**
     * Maps the JSON keys lat and lon onto latitude and longitude.
     */
    class GeoLocation {
        @SerializedName("lat")
        var latitude: Double = 0.toDouble()
        @SerializedName("lon")
        var longitude: Double = 0.toDouble()
    }

    /**
     * Returns null if either coordinate is exactly 0.0, the default value. For example, lat 0.0
     * with lon 28.0 gives null.
     */
    fun getLatLng(): LatLng? {
        if (geoLocation.latitude == 0.toDouble() || geoLocation.longitude == 0.toDouble()) {
            return null
        }
        return LatLng(geoLocation.latitude, geoLocation.longitude)
    }
}
