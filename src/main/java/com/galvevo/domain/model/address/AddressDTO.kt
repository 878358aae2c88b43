/*
 * Holds one delivery address as an immutable value that Gson and kotlinx serialization map to and
 * from JSON keys such as location_id and label, and that Java serialization can also carry.
 * Companion factories build instances from another instance, an Android Address, a street name
 * with coordinates, or a raw string. Each factory starts from fromDefault, so its core text fields
 * begin as empty strings. The with methods return modified copies and leave the receiver
 * unchanged.
 */
package com.galvevo.domain.model.address

import android.location.Address
import com.galvevo.domain.serializer.DateSerializer
import java.util.Date
import java.util.Locale
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Coordinates are kept as strings under the latitude and longitude keys, with an empty string
 * meaning none. Fields marked kotlin.jvm.Transient, such as town and id, are left out of Java
 * serialization and, through Gson's default exclusion of transient fields, out of Gson output.
 */
@Serializable
data class AddressDTO(
    @kotlin.jvm.Transient val vertical: String? = null,
    @SerializedName("location_id") val locationId: Int = 0,
    @SerializedName("label") @JvmField val addressType: String? = null,
    @SerializedName("street_number") val streetNumber: String? = null,
    @SerializedName("street_name") @JvmField val streetName: String? = null,
    @SerializedName("building_type") @JvmField val buildingType: String? = null,
    @JvmField val complex: String? = null,
    @JvmField val suburb: String = "",
    @JvmField @kotlin.jvm.Transient val town: String? = null, // City
    @JvmField val province: String? = null,
    @SerializedName("postal_code") val postalCode: String? = null,
    @SerializedName("latitude") val latitudeString: String = "",
    @SerializedName("longitude") val longitudeString: String = "",
    @SerializedName("saved_delivery_instruction") val deliveryInstruction: String? = null,
    @JvmField val placeId: String? = null,
    @SerializedName("geo_location") val geoLocation: GeoLocationDTO? = null,
    @JvmField @Serializable(DateSerializer::class) val createdDate: Date? = null,
    @JvmField val isCurrentLocation: Boolean = false,
    @JvmField val shouldReplaceAddress: Boolean = false,
    /** The id of the device database record the address was read from; null for any other address. */
    @kotlin.jvm.Transient val id: String? = null,
) : java.io.Serializable {

    /**
     * Values for addressType, which is serialized under the label key.
     */
    object AddressType {
        const val HOME = "home"
        const val WORK = "work"
        const val OTHER = "other"
        const val CURRENT_LOCATION_NO_GPS = "current_location_no_gps"
        const val CURRENT_LOCATION = "current_location"
        const val RECENT = "recent"
        const val DO_NOT_SAVE = "_DELETE_ME_"
    }

    override fun toString(): String {

        // Appends a trailing space only when a street number exists, so a missing number leaves no
        // leading blank.
        val sn = streetNumber?.let { "$streetNumber " } ?: ""
        val sname = streetName
        val pc = postalCode
        val town = town
        // Locale.ENGLISH keeps a period as the decimal separator on every device locale, so
        // 12.34567 always prints as 12.346.
        val lat = String.format(Locale.ENGLISH, "%.3f", this.latitude)
        val lon = String.format(Locale.ENGLISH, "%.3f", this.longitude)
        val type = addressType ?: ""

        // Example: number 12, street Main Rd, postal code 1000, town Springfield, lat 1.23456, lon
        // 2.5, type home gives "12 Main Rd, 1000, Springfield (1.235, 2.500) home".
        return "$sn$sname, $pc, $town ($lat, $lon) $type"
    }

    /**
     * True when the address has usable coordinates (latLng is null when either one is 0.0).
     */
    fun hasLatLng(): Boolean = this.latLng != null

    companion object {

        /**
         * A null argument yields fromDefault() rather than null, so callers always get an
         * instance.
         */
        fun fromAddressDTO(address: AddressDTO?): AddressDTO = address?.let {

            fromDefault().let {
                val addressPlaceId = address.placeId
                val locationId = address.locationId
                val streetName = address.streetName
                val postalCode = address.postalCode
                val town: String? = address.town
                val latitude = address.latitudeString
                val longitude = address.longitudeString
                val streetNumber = address.streetNumber
                val suburb: String = address.suburb
                val buildingType = address.buildingType
                val complex = address.complex
                val addressType = address.addressType
                val deliveryInstructions = address.deliveryInstruction

                // Only the listed fields are carried over. Province, vertical, geoLocation,
                // createdDate, isCurrentLocation, shouldReplaceAddress and id come from
                // fromDefault instead, so province becomes "" and the flags become false.
                it.copy(
                    locationId = locationId,
                    addressType = addressType,
                    streetNumber = streetNumber,
                    streetName = streetName,
                    buildingType = buildingType,
                    complex = complex,
                    suburb = suburb,
                    town = town,
                    postalCode = postalCode,
                    latitudeString = latitude,
                    longitudeString = longitude,
                    deliveryInstruction = deliveryInstructions,
                    placeId = addressPlaceId
                ).let {
                    // This step and the two after it turn blank values into null, so both "" and "
                    // " end up as null for street number, building type and complex.
                    if (it.streetNumber?.isBlank() == true) {
                        it.copy(streetNumber = null)
                    } else {
                        it
                    }
                }.let {
                    if (it.buildingType?.isBlank() == true) {
                        it.copy(buildingType = null)
                    } else {
                        it
                    }
                }.let {
                    if (it.complex?.isBlank() == true) {
                        it.copy(complex = null)
                    } else {
                        it
                    }
                }
            }

        } ?: fromDefault()

        fun fromStreetNameLatLon(
            streetName: String?, latitude: String?, longitude: String?
        ) = fromDefault().let {
            // A null latitude or longitude becomes "", which is the same value fromDefault uses
            // for missing coordinates.
            it.copy(
                streetName = streetName,
                latitudeString = latitude.orEmpty(),
                longitudeString = longitude.orEmpty(),
                town = "",
                province = "",
                postalCode = "",
            )
        }

        /**
         * Android's Address.getLatitude and getLongitude throw IllegalStateException when no
         * coordinate was set, so the source Address needs both. A latitude of -1.5 is stored as
         * "-1.5".
         */
        fun fromAddress(address: Address) = fromDefault().let {
            it.copy(
                streetNumber = address.subThoroughfare,
                streetName = address.thoroughfare,
                suburb = address.subLocality.orEmpty(),
                town = address.locality,
                province = address.adminArea,
                postalCode = address.postalCode,
                latitudeString = address.latitude.toString(),
                longitudeString = address.longitude.toString(),
            )
        }

        /**
         * Sets the main text and coordinate fields to "" instead of null. addressType stays null,
         * and locationId stays 0.
         */
        fun fromDefault() = AddressDTO().copy(
            streetNumber = "",
            streetName = "",
            suburb = "",
            town = "",
            province = "",
            postalCode = "",
            latitudeString = "",
            longitudeString = "",
        )

        /**
         * Keeps only the street number from the parsed result; every other field keeps its
         * fromDefault value, and a null parse result leaves streetNumber null.
         */
        fun fromStringAddress(address: String) = fromDefault().let {
            it.copy(streetNumber = it.parseAddressString(address)?.streetNumber)
        }
    }


    /**
     * Passing null clears createdDate in the returned copy.
     */
    fun withDate(date: Date?) = this.copy(createdDate = date)

    fun withAddressType(addressType: String?) = this.copy(addressType = addressType)

    fun withComplex(complex: String?) = this.copy(complex = complex)

    fun withBuildingType(buildingType: String?) = this.copy(buildingType = buildingType)

    fun withStreetNumber(streetNumber: String?) = this.copy(streetNumber = streetNumber)

    fun withStreetName(streetName: String?) = this.copy(streetName = streetName)
}
