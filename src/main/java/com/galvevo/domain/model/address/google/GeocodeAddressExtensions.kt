/*
 * Converts a geocoding result into an AddressDTO. It fills an android.location.Address with the
 * result's coordinates and typed components, then passes it to AddressDTO.fromAddress.
 */
package com.galvevo.domain.model.address.google

import android.location.Address
import com.galvevo.domain.model.address.AddressDTO
import java.util.Locale

fun GeocodeAddress.toAddress(): AddressDTO {

    // A missing geometry or location yields 0.0, so such results map to latitude 0 and longitude 0
    // instead of failing.
    val lat = geometry?.location?.lat ?: 0.0
    val lon = geometry?.location?.lon ?: 0.0

    // set the coordinates
    val android = Address(Locale.getDefault())
    android.latitude = lat
    android.longitude = lon

    // only fields present in the geocode components are set; the rest stay unset
    for (component in addressComponents) {

        // Types match whole list entries, so "sublocality" never triggers the locality branch. A
        // component with several types can set several fields, and a later component of the same
        // type overwrites an earlier one.
        if (component.types.indexOf("street_number") > -1) {
            android.subThoroughfare = component.shortName
        }

        if (component.types.indexOf("route") > -1) {
            android.thoroughfare = component.longName
        }

        if (component.types.indexOf("sublocality") > -1) {
            android.subLocality = component.shortName
        }

        if (component.types.indexOf("postal_code") > -1) {
            android.postalCode = component.shortName
        }

        if (component.types.indexOf("locality") > -1) {
            android.locality = component.shortName
        }

        if (component.types.indexOf("administrative_area_level_1") > -1) {
            android.adminArea = component.longName
        }
    }

    return AddressDTO.fromAddress(android)
}
