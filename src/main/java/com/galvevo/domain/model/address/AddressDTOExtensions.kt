/*
 * Extensions on a nullable AddressDTO that prepare an address for a cart, work out its
 * coordinates, format it as display text, label it, parse it from a single line and compare it
 * with another address. Coordinates follow one chain: latitude and longitude parse the string
 * fields first, then fall back to geoLocation and then to 0.0. latLng builds on that chain, and
 * toCartAddress, withGeoLocation, location and isSamePlace all build on latLng or on latitude and
 * longitude. Each formatting property joins only the parts that are present, using its own
 * separators, and streetAddress falls back to streetSuburbTownAddress. Every member takes a null
 * receiver, so callers need no null check first.
 */
package com.galvevo.domain.model.address

import android.location.Location
import android.text.TextUtils
import com.google.android.gms.maps.model.LatLng
import java.util.Locale

/**
 * Returns a copy where a blank complex or buildingType becomes null and buildingType is
 * lowercased, so "House" becomes "house". addressType is kept only for home, work or other, so
 * "recent" becomes null. geoLocation is rebuilt from latLng.
 */
val AddressDTO?.toCartAddress: AddressDTO?
    get() {
        if (this == null) {
            return null
        }

        val complex = if (this.complex.isNullOrBlank()) null else this.complex
        val buildingType =
            if (this.buildingType.isNullOrBlank()) {
                null
            } else {
                this.buildingType.lowercase(Locale.ROOT)
            }

        // latLng is read from the original, so parsed string coordinates win over the existing
        // geoLocation. With no coordinates at all, geoLocation becomes (0.0, 0.0) rather than
        // null.
        val latLng = this.latLng
        return this.copy(
            addressType = if (this.isSavedAddress()) this.addressType else null,
            buildingType = buildingType,
            complex = complex,
            geoLocation = GeoLocationDTO(latLng?.latitude ?: 0.0, latLng?.longitude ?: 0.0)
        )
    }

/**
 * Rebuilds only geoLocation, in the same way as toCartAddress, and leaves every other field as it
 * was.
 */
val AddressDTO?.withGeoLocation: AddressDTO?
    get() {
        if (this == null) {
            return null
        }

        val latLng = this.latLng
        return this.copy(
            geoLocation = GeoLocationDTO(latLng?.latitude ?: 0.0, latLng?.longitude ?: 0.0)
        )
    }

/**
 * A string that does not parse, such as "abc", falls through to geoLocation.lat and then to 0.0,
 * which is also the result for a null receiver.
 */
val AddressDTO?.latitude: Double
    get() {
        return this?.latitudeString?.toDoubleOrNull() ?: this?.geoLocation?.lat
            ?: 0.0
    }

val AddressDTO?.longitude: Double
    get() {
        return this?.longitudeString?.toDoubleOrNull() ?: this?.geoLocation?.lon
            ?: 0.0
    }

val AddressDTO?.latLng: LatLng?
    get() {
        // 0.0 counts as missing here. If either value is 0.0, the result comes straight from
        // geoLocation, which can still be LatLng(0.0, 0.0), or null when geoLocation is null.
        if (this.latitude != 0.0 && this.longitude != 0.0) {
            return LatLng(this.latitude, this.longitude)
        }

        return this?.geoLocation?.let { LatLng(it.lat ?: 0.0, it.lon ?: 0.0) }
    }

val AddressDTO?.location: Location
    get() {
        // The provider name is empty. When no coordinates exist, the Location holds 0.0 and 0.0.
        val loc = Location("")
        loc.latitude = this.latitude
        loc.longitude = this.longitude
        return loc
    }

/**
 * Joins suburb, town and province with ", ", skipping blank parts. Suburb "A", no town and
 * province "C" gives "A, C", and no parts gives "".
 */
val AddressDTO?.addressWithoutStreet: String
    get() {
        var addressText = ""
        if (!this?.suburb.isNullOrBlank()) {
            addressText = "${this?.suburb}, "
        }
        if (!this?.town.isNullOrBlank()) {
            addressText = "$addressText${this?.town}, "
        }
        if (!this?.province.isNullOrBlank()) addressText = "$addressText${this?.province}, "

        // Strips the trailing ", ". The length check keeps substring from failing when nothing was
        // added.
        if (addressText.length >= 2) {
            addressText = addressText.substring(0, addressText.length - 2)
        }
        return addressText
    }

/**
 * The street number and name share the first line, separated by a space. Suburb, town and postal
 * code each take their own line, and "-" stands in when every part is blank.
 */
val AddressDTO?.multiLineAddress: String
    get() {
        val builder = StringBuilder()
        if (!this?.streetNumber.isNullOrBlank()) {
            builder.append(this?.streetNumber)
        }
        if (!this?.streetName.isNullOrBlank()) {
            if (builder.isNotEmpty()) {
                builder.append(" ")
            }
            builder.append(this?.streetName)
        }
        if (!this?.suburb.isNullOrBlank()) {
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            builder.append(this?.suburb)
        }
        if (!this?.town.isNullOrBlank()) {
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            builder.append(this?.town)
        }
        if (!this?.postalCode.isNullOrBlank()) {
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            builder.append(this?.postalCode)
        }
        if (builder.isEmpty()) {
            builder.append("-")
        }
        return builder.toString()
    }

val AddressDTO?.streetAddress: String
    get() {
        val builder = StringBuilder()
        if (!this?.streetNumber.isNullOrBlank()) {
            builder.append(this?.streetNumber).append(" ")
        }
        builder.append(this?.streetName)

        // Appending a null street name writes the text "null". A null street name, or a builder
        // holding just that text, is replaced by the street, suburb and town line.
        if (this?.streetName == null || builder.toString().equals("null", true)) {
            builder.clear()
            builder.append(this?.streetSuburbTownAddress)
        }

        // Covers the fallback case where number, name, suburb and town are all missing or blank.
        if (builder.isBlank()) {
            return "Unknown address"
        }
        return builder.toString()
    }

/**
 * Parts are joined with ", ". Unlike the other parts, streetName is added whenever it is non-null,
 * even if it is blank.
 */
val AddressDTO?.streetSuburbTownAddress: String
    get() {
        val builder = StringBuilder()
        if (!this?.streetNumber.isNullOrBlank()) {
            builder.append(this?.streetNumber)
        }
        if (this?.streetName != null) {
            if (builder.isNotEmpty()) {
                builder.append(" ")
            }
            builder.append(this?.streetName)
        }
        if (!this?.suburb.isNullOrBlank()) {
            if (builder.isNotEmpty()) {
                builder.append(", ")
            }
            builder.append(this?.suburb)
        }
        if (!this?.town.isNullOrBlank()) {
            if (builder.isNotEmpty()) {
                builder.append(", ")
            }
            builder.append(this?.town)
        }
        return builder.toString()
    }

/**
 * Street number and name are added whenever they are non-null, suburb only when it is non-blank.
 * "-" is returned when nothing was added.
 */
val AddressDTO?.streetSuburbAddress: String
    get() {
        val builder = StringBuilder()
        if (this?.streetNumber != null) {
            builder.append(this?.streetNumber)
        }
        if (this?.streetName != null) {
            if (builder.isNotEmpty()) {
                builder.append(" ")
            }
            builder.append(this?.streetName)
        }
        if (!this?.suburb.isNullOrBlank()) {
            if (builder.isNotEmpty()) {
                builder.append(", ")
            }
            builder.append(this?.suburb)
        }
        if (builder.isEmpty()) {
            builder.append("-")
        }
        return builder.toString()
    }

/**
 * A street number is followed by a space, and every later part by ", ".
 */
val AddressDTO?.fullAddress: String
    get() {
        var addressText = ""
        if (!this?.streetNumber.isNullOrBlank()) {
            addressText = "${this?.streetNumber} "
        }
        if (!this?.streetName.isNullOrBlank()) {
            addressText = "$addressText${this?.streetName}, "
        }
        if (!this?.suburb.isNullOrBlank()) {
            addressText = "$addressText${this?.suburb}, "
        }
        if (!this?.town.isNullOrBlank()) {
            addressText = "$addressText${this?.town}, "
        }
        if (!this?.province.isNullOrBlank()) addressText = "$addressText${this?.province}, "

        // Removes the last separator. When only a street number was present, "12 " is trimmed to
        // "12".
        if (addressText.endsWith(", ")) {
            addressText = addressText.substring(0, addressText.length - 2)
        } else {
            addressText = addressText.trimEnd()
        }
        return addressText
    }

/**
 * suburb is added whenever it is non-null. The separator checks test for blank text, so a blank
 * suburb never leaves a leading ", ": suburb "" and town "T" give "T".
 */
val AddressDTO?.areaAddress: String
    get() {
        val addressText = StringBuilder()

        if (this?.suburb != null) {
            addressText.append(suburb)
        }
        if (!this?.town.isNullOrBlank()) {
            if (addressText.isNotBlank()) {
                addressText.append(", ")
            }
            addressText.append(town)
        }
        if (!this?.postalCode.isNullOrBlank()) {
            if (addressText.isNotBlank()) {
                addressText.append(", ")
            }
            addressText.append(postalCode)
        }
        return addressText.toString()
    }

/**
 * Joins the non-blank street number and name with a space, then town after ", ".
 */
val AddressDTO?.streetTownAddress: String
    get() {
        val addressText = StringBuilder()

        if (!this?.streetNumber.isNullOrBlank()) {
            addressText.append(streetNumber)
        }
        if (!this?.streetName.isNullOrBlank()) {
            if (addressText.isNotEmpty()) {
                addressText.append(" ")
            }
            addressText.append(streetName)
        }
        if (!this?.town.isNullOrBlank()) {
            if (addressText.isNotEmpty()) {
                addressText.append(", ")
            }
            addressText.append(town)
        }
        return addressText.toString()
    }

/**
 * Accepts the same three types as isSavedAddress.
 */
fun AddressDTO?.isAddressTypeValid(): Boolean {
    return this?.addressType == "work" || this?.addressType == "home" || this?.addressType == "other"
}

/**
 * A null addressType gives "Delivery". Saved types map to fixed labels. Any other type is "My
 * Recent Location" for "recent", "Don't save" for "_DELETE_ME_" and "My Current Location" for
 * everything else.
 */
val AddressDTO?.title: String
    get() {
        return this?.addressType?.let { addressType ->
            if (this.isSavedAddress()) {
                when (addressType) {
                    "home" -> "My Couch"
                    "work" -> "My Desk"
                    "other" -> "My 2nd Home"
                    "recent" -> "My Recent Location"
                    "current_location" -> "My Current Location"
                    else -> addressType
                }
            } else when (addressType) {
                "recent" -> "My Recent Location"
                "_DELETE_ME_" -> "Don't save"
                else -> "My Current Location"
            }
        } ?: "Delivery"
    }

val AddressDTO?.currentLocationTitle: String
    get() {
        return when (this?.addressType) {
            "current_location" -> "My Current GPS Location"
            "current_location_no_gps" -> "Use Current GPS Location"
            else -> "My Current Location"
        }
    }

fun AddressDTO?.isSavedAddress(): Boolean {
    return this?.addressType == "home" || this?.addressType == "work" || this?.addressType == "other"
}

val AddressDTO?.hasComplexInfo: Boolean
    get() {
        return !this?.complex.isNullOrBlank()
    }

/**
 * Returns true for the same reference, including two nulls. suburb is always compared,
 * case-insensitively, and null matches null. Street number, building type, complex and address
 * type are compared only when the receiver has them, so the result can differ when the two
 * addresses swap places.
 */
fun AddressDTO?.equalsOtherAddress(otherAddress: AddressDTO?): Boolean {
    if (this === otherAddress) {
        return true
    }

    // Must not be null at this point
    if (otherAddress == null) {
        return false
    }

    // A receiver with no street number matches any street number on the other address.
    if (this?.streetNumber != null && !this.streetNumber.equals(otherAddress.streetNumber, true)) {
        return false
    }

    if (!this?.suburb.equals(otherAddress.suburb, true)) {
        return false
    }

    if (this?.buildingType != null && !this.buildingType.equals(otherAddress.buildingType, true)) {
        return false
    }

    if (this?.complex != null && !this.complex.equals(otherAddress.complex, true)) {
        return false
    }

    return !(this?.addressType != null && !this.addressType.equals(otherAddress.addressType, true))
}

/**
 * Both coordinate strings must be non-blank, but they are not checked for being numbers. A street
 * name of "Unnamed Road", in any case, is rejected. A non-empty street name or a positive
 * locationId is also needed. A null receiver gives false.
 */
fun AddressDTO?.isValidAddress(): Boolean {
    val isCoordinatesValid =
        !this?.latitudeString.isNullOrBlank() && !this?.longitudeString.isNullOrBlank()
    val isNotUnnamedRoadAddress = !this?.streetName.equals("Unnamed Road", true)
    val isStreetNameOrLocationIdValid =
        !this?.streetName.isNullOrEmpty() || (this?.locationId ?: 0) > 0

    return isCoordinatesValid && isNotUnnamedRoadAddress && isStreetNameOrLocationIdValid
}

// Fills postal code or town and street number and name from a comma-separated address line
@Suppress("NestedBlockDepth")
fun AddressDTO?.parseAddressString(address: String): AddressDTO? {
    // Strips characters at or below the space character from both ends. An input made only of such
    // characters gives "".
    fun CharSequence.trimLowChars(): String {
        var startIndex = 0
        var endIndex = length - 1
        var startFound = false

        while (startIndex <= endIndex) {
            val index = if (!startFound) startIndex else endIndex
            val match = this[index] <= ' '

            if (!startFound) {
                if (!match) startFound = true else startIndex += 1
            } else {
                if (!match) break else endIndex -= 1
            }
        }

        return subSequence(startIndex, endIndex + 1).toString()
    }

    // "12 Main Rd, S, T, 2000, C" splits into five parts: "2000" becomes the postal code, and
    // because the town is still null, "T" becomes the town.
    val addressParts = address.split(",").toTypedArray()

    // With a null receiver every copy call yields null, so the result is null.
    var copyAddress: AddressDTO? = this
    // The second-to-last part becomes the postal code if it is all digits, or the town otherwise.
    if (addressParts.size > 1) {
        val oneBeforeLastItem = addressParts[addressParts.size - 2].trimLowChars()
        if (TextUtils.isDigitsOnly(oneBeforeLastItem)) {
            copyAddress = copyAddress?.copy(postalCode = oneBeforeLastItem)
        } else {
            copyAddress = copyAddress?.copy(town = oneBeforeLastItem)
        }
    }

    if (addressParts.size > 2) {
        // This checks the copy's town, so with three or more parts it only fills a town that is
        // still missing.
        if (copyAddress?.town == null) {
            copyAddress = copyAddress?.copy(town = addressParts[addressParts.size - 3].trimLowChars())
        }
    }

    val streetAddress = addressParts[0].trimLowChars()
    val firstSpace = streetAddress.indexOf(" ")

    // A first part with no space, or one that starts with a space, leaves the street fields
    // unchanged.
    if (firstSpace > 0) {
        val streetNumber = streetAddress.substring(0, firstSpace + 1).trimLowChars()
        // "12 Main Rd" gives number "12" and name "Main Rd". "Main Rd" fails the digit test, so
        // the whole text becomes the street name.
        if (TextUtils.isDigitsOnly(streetNumber)) {
            copyAddress =
                copyAddress?.copy(streetNumber = streetNumber, streetName = streetAddress.substring(firstSpace + 1).trimLowChars())
        } else {
            copyAddress = copyAddress?.copy(streetName = streetAddress)
        }
    }

    return copyAddress
}

/**
 * Each field is trimmed and lowercased, and null becomes "". Street number and name must both
 * match. Then either town or suburb must match, where two missing towns count as a match, or the
 * coordinates must be similar.
 */
fun AddressDTO?.isSameStreetAddress(other: AddressDTO?, ignoreCase: Boolean = false): Boolean {
    if (this == null || other == null) {
        return false
    }

    fun normalize(str: String?): String = str?.trim()?.lowercase(Locale.ROOT) ?: ""

    val myStreetNumber = normalize(this.streetNumber)
    val adrStreetNumber = normalize(other.streetNumber)
    val myStreetName = normalize(this.streetName)
    val adrStreetName = normalize(other.streetName)
    val myStreetSuburb = normalize(this.suburb)
    val adrStreetSuburb = normalize(other.suburb)
    val myStreetTown = normalize(this.town)
    val adrStreetTown = normalize(other.town)
    val myAddressLat = normalize(this.latitudeString)
    val adrAddressLat = normalize(other.latitudeString)
    val myAddressLon = normalize(this.longitudeString)
    val adrAddressLon = normalize(other.longitudeString)

    val numberAndNameIsTheSame =
        myStreetNumber.equals(adrStreetNumber, ignoreCase) && myStreetName.equals(
            adrStreetName,
            ignoreCase
        )
    val townOrSuburbIsTheSame =
        myStreetTown.equals(adrStreetTown, ignoreCase) || myStreetSuburb.equals(
            adrStreetSuburb,
            ignoreCase
        )
    // Coordinates count as similar when their last five characters match
    val isLatLonSimilar =
        adrAddressLat.isNotEmpty() && adrAddressLon.isNotEmpty() &&
        myAddressLat.endsWith(adrAddressLat.takeLast(5)) && myAddressLon.endsWith(
            adrAddressLon.takeLast(5)
        )

    return numberAndNameIsTheSame && (townOrSuburbIsTheSame || isLatLonSimilar)
}

/**
 * Both addresses need a non-null latLng, otherwise the result is false, and this includes a null
 * receiver.
 */
fun AddressDTO?.isSamePlace(unsavedAddress: AddressDTO?): Boolean {
    if (unsavedAddress == null) {
        return false
    }

    val position = this.latLng
    val unsavedPosition = unsavedAddress.latLng
    if (position != null && unsavedPosition != null) {
        // distanceBetween writes the distance in metres into the first slot of this array.
        val distance = FloatArray(1)
        Location.distanceBetween(
            this.latitude,
            this.longitude,
            unsavedAddress.latitude,
            unsavedAddress.longitude,
            distance
        )
        // Within 20 metres counts as the same place. Up to 50 metres also counts, but only when
        // both street number and street name are non-null and match exactly, including case.
        if (distance[0] <= 20) {
            return true
        }
        return distance[0] <= 50 &&
            this?.streetNumber != null &&
            this.streetNumber == unsavedAddress.streetNumber &&
            this.streetName != null &&
            this.streetName == unsavedAddress.streetName
    }
    return false
}
