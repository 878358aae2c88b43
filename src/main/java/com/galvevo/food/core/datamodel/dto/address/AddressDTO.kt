package com.galvevo.food.core.datamodel.dto.address

import android.location.Address
import android.location.Location
import android.text.TextUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galvevo.food.R
import java.io.Serializable
import java.util.Date
import java.util.Locale

@Deprecated("AddressDTO is deprecated")
open class AddressDTO : Serializable {
    /**
     * Gson skips transient fields, so locationId is never written to or read from JSON; after
     * copy() it falls back to 0.
     */
    @SerializedName("location_id") @Transient var locationId: Int = 0

    /**
     * Raw coordinate text behind the latitude property. Any text that does not parse as a double,
     * including an empty string, reads back as null.
     */
    @SerializedName("latitude") private var latitudeString: String? = ""

    @SerializedName("longitude") private var longitudeString: String? = ""

    var isCurrentLocation: Boolean = false
    var shouldReplaceAddress: Boolean = false

    @JvmField var createdDate: Date? = null

    @SerializedName("street_number") @JvmField var streetNumber: String? = null

    @SerializedName("building_type") @JvmField var buildingType: String? = null

    @JvmField var complex: String? = null

    @SerializedName("street_name") @JvmField var streetName: String? = null

    @JvmField var suburb: String? = null
    /**
     * town and province can only be assigned inside this class: by the constructors,
     * getAddressString and from.
     */
    var town: String? = null
        private set
    var province: String? = null
        private set

    @SerializedName("postal_code") var postalCode: String? = null

    var placeId: String? = null

    /**
     * Stored under the JSON key "label" and compared against the AddressType constants by title,
     * currentLocationTitle, iconId and isSavedAddress.
     */
    @SerializedName("label") @JvmField var addressType: String? = null

    @SerializedName("saved_delivery_instruction") @JvmField var deliveryInstruction: String? = null

    /**
     * The string-parsing constructors chain here, so they start from blanks rather than nulls.
     * Coordinates read back as 0.0, not null, which lets isValidAddress pass its coordinate check.
     */
    constructor() {
        streetName = ""
        postalCode = ""
        town = ""
        province = ""

        latitude = 0.0
        longitude = 0.0
        streetNumber = ""
        suburb = ""
    }

    /**
     * Does not chain to the no-argument constructor, so streetNumber and suburb stay null. A null
     * latitude or longitude is stored as "" and later reads back as null.
     */
    constructor(streetName: String?, latitude: Double?, longitude: Double?) {
        this.streetName = streetName
        postalCode = ""
        town = ""
        province = ""

        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * For example "12 Main Road, Rosebank, Johannesburg, 2196" gives streetNumber "12", streetName
     * "Main Road" and town "Johannesburg"; see getAddressString.
     */
    constructor(address: String) : this() {
        streetNumber = getAddressString(address)
    }

    /**
     * createdDate, isCurrentLocation and shouldReplaceAddress are not copied and keep their
     * defaults.
     */
    constructor(address: AddressDTO?) : this() {
        if (address != null) {
            placeId = address.placeId
            locationId = address.locationId

            streetName = address.streetName
            postalCode = address.postalCode
            town = address.town

            latitude = address.latitude
            longitude = address.longitude

            province = address.province
            streetNumber = address.streetNumber

            suburb = address.suburb
            buildingType = address.buildingType
            complex = address.complex
            addressType = address.addressType
            deliveryInstruction = address.deliveryInstruction

            // Blank values become null so that equals, which skips null streetNumber, buildingType
            // and complex on this side, treats them as unset.
            if (streetNumber != null) {
                if (streetNumber!!.isEmpty()) streetNumber = null
            }

            if (buildingType != null) {
                if (buildingType!!.isEmpty()) buildingType = null
            }

            if (complex != null) {
                if (complex!!.isEmpty()) complex = null
            }
        }
    }

    /**
     * Does not chain to the no-argument constructor, so the coordinate strings keep their ""
     * default and latitude and longitude read as null.
     */
    constructor(prediction: AutocompletePrediction) {
        placeId = prediction.placeId
        var address = prediction.getPrimaryText(null).toString().trim { it <= ' ' }

        // A primary text of "12 Main Road" splits into streetNumber "12" and, because 2 < 12,
        // streetName taken from index 3, which is "Main Road". A primary text of "Main Road"
        // becomes the street name whole.
        if (address[0].isDigit()) {
            streetNumber = address.split(" ").toTypedArray()[0]

            if (streetNumber!!.length < address.length)
                streetName = address.substring(streetNumber!!.length + 1)
        } else {
            streetName = address
        }

        // A secondary text of "Rosebank, Johannesburg, South Africa" gives suburb "Rosebank" and
        // town "Johannesburg". Any parts after the second are dropped.
        address = prediction.getSecondaryText(null).toString()
        val split = address.replace("null", "").split(", ").toTypedArray()
        if (split.size != 0) suburb = split[0]
        if (split.size > 1) town = split[1]
    }

    /**
     * With a null place the formatted address is "", which splits into one empty group with no
     * space. getAddressString then returns null and streetName stays "".
     */
    constructor(place: Place?) : this() {
        if (place?.location != null) {
            latitude = place.location!!.latitude
            longitude = place.location!!.longitude
        }
        streetNumber = getAddressString(place?.formattedAddress ?: "")
    }

    /**
     * streetNumber keeps its "" default when the geocoder has no subThoroughfare. The other fields
     * take the geocoder values, which may be null.
     */
    constructor(address: Address) : this() {
        if (address.subThoroughfare != null)
            streetNumber = address.subThoroughfare

        streetName = address.thoroughfare
        suburb = address.subLocality
        postalCode = address.postalCode
        town = address.locality
        province = address.adminArea

        latitude = address.latitude
        longitude = address.longitude
    }

    /**
     * Example: suburb "", town "Johannesburg" and postalCode "2196" give "Johannesburg, 2196". The
     * suburb is appended even when empty, but an empty builder adds no comma.
     */
    fun getAreaAddress(): String {
        val address = StringBuilder()

        if (suburb != null) {
            address.append(suburb)
        }

        if (town != null && town!!.isNotEmpty()) {
            if (address.isNotEmpty()) address.append(", ")
            address.append(town)
        }

        if (postalCode != null && postalCode!!.isNotEmpty()) {
            if (address.isNotEmpty()) address.append(", ")
            address.append(postalCode)
        }

        return address.toString()
    }

    /**
     * Example: "12 Main Road\nRosebank\nJohannesburg\n2196". With every part empty the result is
     * "-".
     */
    fun getMultiLineAddress(): String {
        val address = StringBuilder()

        if (streetNumber != null && streetNumber!!.isNotEmpty()) {
            address.append(streetNumber)
        }

        if (streetName != null && streetName!!.isNotEmpty()) {
            if (address.isNotEmpty()) address.append(" ")
            address.append(streetName)
        }

        if (suburb != null && suburb!!.isNotEmpty()) {
            if (address.isNotEmpty()) address.append("\n")
            address.append(suburb)
        }

        if (town != null && town!!.isNotEmpty()) {
            if (address.isNotEmpty()) address.append("\n")
            address.append(town)
        }

        if (postalCode != null && postalCode!!.isNotEmpty()) {
            if (address.isNotEmpty()) address.append("\n")
            address.append(postalCode)
        }

        if (address.isEmpty()) {
            address.append("-")
        }

        return address.toString()
    }

    /**
     * Each present part is followed by ", " and the last separator is cut off. For example, suburb
     * "Rosebank" alone gives "Rosebank, " and then "Rosebank".
     */
    fun getAddressWithoutStreet(): String {
        var address = ""

        if (suburb != null && suburb!!.isNotEmpty()) {
            address += "$suburb, "
        }

        if (town != null && town!!.isNotEmpty()) {
            address += "$town, "
        }

        if (province != null && province!!.isNotEmpty()) {
            address += "$province, "
        }

        if (address.length >= 2) {
            address = address.substring(0, address.length - 2)
        } else {
            address = ""
        }

        return address
    }

    /**
     * Example: number "12", name "Main Road", town "Johannesburg" and an empty province give "12
     * Main Road, Johannesburg".
     */
    fun getFullAddress(): String {
        var address = ""

        if (streetNumber != null && streetNumber!!.isNotEmpty()) {
            address += "$streetNumber "
        }

        if (streetName != null && streetName!!.isNotEmpty()) {
            address += "$streetName, "
        }

        if (suburb != null && suburb!!.isNotEmpty()) {
            address += "$suburb, "
        }

        if (town != null && town!!.isNotEmpty()) {
            address += "$town, "
        }

        if (province != null && province!!.isNotEmpty()) {
            address += "$province, "
        }

        // A trailing ", " is cut. Otherwise only the number's trailing space can remain: "12 "
        // becomes "12".
        if (address.endsWith(", ")) {
            address = address.substring(0, address.length - 2)
        } else {
            address = address.trimEnd()
        }

        return address
    }

    /**
     * A null type gives "Delivery". HOME, WORK and OTHER map to their saved labels. Among other
     * types, RECENT and DO_NOT_SAVE have their own text, and any other value reads as the
     * current-location title.
     */
    val title: String?
        get() {
            if (addressType == null) {
                return "Delivery"
            }

            if (isSavedAddress) {
                when (addressType) {
                    AddressType.HOME -> return "My Couch"
                    AddressType.WORK -> return "My Desk"
                    AddressType.OTHER -> return "My 2nd Home"
                    AddressType.RECENT -> return "My Recent Location"
                    AddressType.CURRENT_LOCATION -> return "My Current Location"
                }

                return addressType
            }

            if (addressType == AddressType.RECENT) return "My Recent Location"

            return if (addressType == AddressType.DO_NOT_SAVE) {
                "Don't save"
            } else "My Current Location"
        }

    /**
     * Only the two GPS-related types get their own wording. Null and every other type fall back to
     * "My Current Location".
     */
    val currentLocationTitle: String
        get() {
            if (addressType == null) {
                return "My Current Location"
            }

            if (addressType == AddressType.CURRENT_LOCATION) {
                return "My Current GPS Location"
            }

            if (addressType == AddressType.CURRENT_LOCATION_NO_GPS) {
                return "Use Current GPS Location"
            }

            return "My Current Location"
        }

    /**
     * Only HOME, WORK and OTHER count as saved. RECENT and the current-location types do not.
     */
    val isSavedAddress: Boolean
        get() = (AddressType.HOME == addressType
                || AddressType.WORK == addressType
                || AddressType.OTHER == addressType)

    fun hasComplexInfo(): Boolean {
        return !(complex == null || complex!!.isEmpty())
    }

    /**
     * A null type uses the current-location icon. Types without a mapped icon, such as
     * CURRENT_LOCATION or DO_NOT_SAVE, return 0.
     */
    val iconId: Int
        get() {
            if (addressType == null) {
                return R.drawable.ic_current_location
            }

            when (addressType) {
                AddressType.RECENT -> return R.drawable.ic_recent_location
                AddressType.HOME -> return R.drawable.ic_home
                AddressType.WORK -> return R.drawable.ic_work
                AddressType.OTHER -> return R.drawable.ic_two_homes
            }

            return 0
        }

    /**
     * Compares only when both sides have parseable coordinates, and otherwise returns false.
     * Location.distanceBetween writes the distance in metres into distance[0].
     */
    fun isSamePlace(unsavedAddress: AddressDTO?): Boolean {
        if (unsavedAddress == null) return false

        if (this.latLng != null && unsavedAddress.latLng != null) {
            val distance = FloatArray(1)

            Location.distanceBetween(this.latitudeValue, this.longitudeValue, unsavedAddress.latitudeValue, unsavedAddress.longitudeValue, distance)

            // Within 5 m the two addresses match on position alone.
            if (distance[0] <= CLOSE_ENOUGH_TO_MATCH_LATLNG) {
                return true
            }

            // Between 5 m and 50 m both the number and the name must be non-null and equal. For
            // example, points 30 m apart with "12" and "Main Road" on both sides match, but "12"
            // against "14" does not.
            if (distance[0] <= CLOSE_ENOUGH_TO_MATCH_STREET_ADDRESS) {
                if (streetNumber != null && streetNumber == unsavedAddress.streetNumber) {
                    if (streetName != null && streetName == unsavedAddress.streetName) {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * A positive locationId stands in for a missing street name. An address whose street reads
     * "Unnamed Road" in any case is never valid.
     */
    fun isValidAddress(): Boolean {
        return (longitude != null
                && latitude != null
                && !streetName.equals("Unnamed Road", ignoreCase = true)
                && ((streetName != null && streetName!!.isNotEmpty()) || locationId > 0))
    }

    /**
     * Example: "12 Main Road, Johannesburg". The suburb and postal code are left out.
     */
    fun getStreetTownAddress(): String {
        val address = StringBuilder()

        if (streetNumber != null && streetNumber!!.isNotEmpty()) {
            address.append(streetNumber)
        }

        if (streetName != null && streetName!!.isNotEmpty()) {
            if (address.isNotEmpty()) address.append(" ")
            address.append(streetName)
        }

        if (town != null && town!!.isNotEmpty()) {
            if (address.isNotEmpty()) address.append(", ")
            address.append(town)
        }

        return address.toString()
    }

    /**
     * An empty streetNumber adds nothing, but an empty streetName with number "12" returns "12 "
     * unchanged.
     */
    fun getStreetAddress(): String {
        val address = StringBuilder()

        if (streetNumber != null && streetNumber!!.isNotEmpty()) {
            address.append(streetNumber)
            address.append(" ")
        }

        // A null streetName is appended as the text "null". A null streetName, or a builder holding
        // just that text, falls back to the street, suburb and town line.
        address.append(streetName)

        if (streetName == null || address.toString().equals("null", ignoreCase = true)) {
            //show suburb, town if no street
            address.clear()
            address.append(streetSuburbTownAddress)
        }

        // Reached only when the street, suburb and town fallback produced nothing.
        if (address.isEmpty()) {
            return "Unknown address"
        }

        return address.toString()
    }

    /**
     * Only null is checked for the number and name, so empty strings are appended. An empty number
     * followed by "Main Road" still gives "Main Road", because the space is added only to a
     * non-empty builder.
     */
    fun getStreetSuburbAddress(): String {
        val address = StringBuilder()

        if (streetNumber != null) {
            address.append(streetNumber)
        }

        if (streetName != null) {
            if (address.isNotEmpty()) address.append(" ")
            address.append(streetName)
        }

        if (suburb != null && suburb!!.isNotEmpty()) {
            if (address.isNotEmpty()) address.append(", ")
            address.append(suburb)
        }

        if (address.isEmpty()) {
            address.append("-")
        }

        return address.toString()
    }

    /**
     * Example: "12 Main Road, Rosebank, Johannesburg". getStreetAddress falls back to this when
     * there is no street name.
     */
    val streetSuburbTownAddress: String
        get() {
            val address = StringBuilder()

            if (streetNumber != null && streetNumber!!.isNotEmpty()) {
                address.append(streetNumber)
            }

            if (streetName != null) {
                if (address.isNotEmpty()) address.append(" ")
                address.append(streetName)
            }

            if (suburb != null && suburb!!.isNotEmpty()) {
                if (address.isNotEmpty()) address.append(", ")
                address.append(suburb)
            }

            if (town != null && town!!.isNotEmpty()) {
                if (address.isNotEmpty()) address.append(", ")
                address.append(town)
            }

            return address.toString()
        }

    /**
     * Replaces null number, name and suburb with "" on this object and on the argument before
     * comparing, so both objects change. A null argument gives false, because "" never equals
     * null.
     */
    fun isSameStreetAddress(address: AddressDTO?): Boolean {
        if (streetNumber == null) streetNumber = ""
        if (address?.streetNumber == null && address != null) address.streetNumber = ""

        if (streetName == null) streetName = ""
        if (address?.streetName == null && address != null) address.streetName = ""

        if (suburb == null) suburb = ""
        if (address?.suburb == null && address != null) address.suburb = ""

        return (streetNumber == address?.streetNumber && streetName == address?.streetName && suburb == address?.suburb)
    }

    /**
     * Fills postalCode or town, and streetName, from a comma-separated address and returns the
     * leading house number, or null. For example, "12 Main Road, Rosebank, Johannesburg, 2196"
     * splits into 4 groups. The second-to-last group, "Johannesburg", is not digits, so it becomes
     * the town. The first group gives number "12" and name "Main Road".
     */
    private fun getAddressString(address: String): String? {
        var address = address
        var firstNumber: String? = null

        var split = address.split(",").toTypedArray()
        var splitCount = split.size

        if (splitCount > 1) {
            val secondToLast = split[splitCount - 2]

            // is the second last string digits or text?
            if (TextUtils.isDigitsOnly(secondToLast.trim { it <= ' ' })) {
                // number means postal code
                postalCode = secondToLast.trim { it <= ' ' }
            } else {
                // text means town
                town = secondToLast.trim { it <= ' ' }
            }
        }

        // The third-to-last group becomes the town only when the second-to-last group did not set
        // one.
        if (splitCount > 2) {
            if (town.isNullOrEmpty()) {
                val thirdToLast = split[splitCount - 3]
                town = thirdToLast.trim { it <= ' ' }
            }
        }

        // A first group without a space, such as "Main", leaves streetName untouched and returns
        // null.
        val firstGroup = split[0]
        address = firstGroup.trim { it <= ' ' }
        val spaceIndex = address.indexOf(" ")

        // is there a number then a space then text?
        if (spaceIndex > 0) {
            // first group before space
            firstNumber = address.substring(0, spaceIndex + 1).trim { it <= ' ' }

            if (TextUtils.isDigitsOnly(firstNumber)) {
                // second group after space
                streetName = address.substring(spaceIndex + 1).trim { it <= ' ' }
            } else {
                // A first word that is not all digits, as in "Main Road", keeps the whole group as
                // the street name and no number is returned.
                streetName = address
                firstNumber = null
            }
        }

        return firstNumber
    }

    private val latitudeValue: Double
        get() = this.latitude ?: 0.0

    private val longitudeValue: Double
        get() = this.longitude ?: 0.0

    /**
     * Parsed from latitudeString on every read. Setting null stores "", which reads back as null.
     */
    var latitude: Double?
        get() = latitudeString?.toDoubleOrNull()
        set(value) {
            this.latitudeString = value?.toString() ?: ""
        }

    var longitude: Double?
        get() = longitudeString?.toDoubleOrNull()
        set(value) {
            this.longitudeString = value?.toString() ?: ""
        }

    /**
     * Non-null only when both coordinates parse. Setting null clears both.
     */
    var latLng: LatLng?
        get() {
            if (latitude != null && longitude != null) {
                return LatLng(this.latitudeValue, this.longitudeValue)
            }

            return null
        }
        set(latLng) {
            latitude = latLng?.latitude
            longitude = latLng?.longitude
        }

    /**
     * Coordinates that are missing or do not parse become 0.0.
     */
    val location: Location
        get() {
            val location = Location("")
            location.latitude = this.latitudeValue
            location.longitude = this.longitudeValue

            return location
        }

    /**
     * Coordinates are formatted to three decimals in an English locale, so a dot is always the
     * decimal separator. For example, -26.14612 becomes "-26.146".
     */
    override fun toString(): String {
        var address = ""

        if (streetNumber != null) {
            address += "$streetNumber "
        }

        address += streetName
        address += ", " + postalCode
        address += ", " + town
        address += " (" + String.format(Locale.ENGLISH, "%.3f", this.latitudeValue)
        address += ", " + String.format(Locale.ENGLISH, "%.3f", this.longitudeValue) + ")"
        address += addressType ?: ""

        return address
    }

    /**
     * String values held in addressType.
     */
    @Suppress("MemberVisibilityCanBePrivate", "unused")
    object AddressType {
        const val HOME: String = "home"
        const val WORK: String = "work"
        const val OTHER: String = "other"
        const val RECENT: String = "recent"

        const val CURRENT_LOCATION: String = "current_location"

        const val CURRENT_LOCATION_NO_GPS: String = "current_location_no_gps"
        const val DO_NOT_SAVE: String = "_DELETE_ME_"
    }

    /**
     * Each building kind paired with its text form in type.
     */
    enum class BuildingType(val type: String) {
        COMPLEX_ESTATE("complex / estate"),
        APARTMENT("apartment"),
        HOUSE("house"),
        OFFICE("office"),
        HOTEL_BNB("hotel / bed and breakfast");
    }

    /**
     * Copies through a Gson round trip, so only serialized fields survive. The transient
     * locationId comes back as 0.
     */
    fun copy(): AddressDTO {
        return Gson().fromJson<AddressDTO>(Gson().toJson(this), AddressDTO::class.java)
    }

    /**
     * Case-insensitive comparison of number, suburb, building type, complex and type. A null value
     * on this side, except for suburb, matches anything. Street name, town and coordinates are not
     * compared, so "12 Main Road" equals "12 Other Road" in the same suburb.
     */
    fun equals(otherAddress: AddressDTO?): Boolean {
        if (this === otherAddress) return true
        if (otherAddress == null) return false
        if (streetNumber != null && !streetNumber.equals(otherAddress.streetNumber, ignoreCase = true))
            return false
        if (!suburb.equals(otherAddress.suburb, ignoreCase = true))
            return false
        if (buildingType != null && !buildingType.equals(otherAddress.buildingType, ignoreCase = true))
            return false
        if (complex != null && !complex.equals(otherAddress.complex, ignoreCase = true))
            return false
        if (addressType != null && !addressType.equals(otherAddress.addressType, ignoreCase = true))
            return false

        return true
    }

    companion object {
        /**
         * Distance limits in metres, as returned by Location.distanceBetween, used by isSamePlace.
         */
        private const val CLOSE_ENOUGH_TO_MATCH_LATLNG = 5f
        private const val CLOSE_ENOUGH_TO_MATCH_STREET_ADDRESS = 50f

        /** The legacy copy of a domain address, for the older screens; null for null. */
        @JvmStatic
        fun from(address: com.galvevo.domain.model.address.AddressDTO?): AddressDTO? {
            address ?: return null
            val legacy = AddressDTO()
            legacy.locationId = address.locationId
            legacy.addressType = address.addressType
            legacy.streetNumber = address.streetNumber
            legacy.streetName = address.streetName
            legacy.buildingType = address.buildingType
            legacy.complex = address.complex
            legacy.suburb = address.suburb
            legacy.town = address.town
            legacy.province = address.province
            legacy.postalCode = address.postalCode
            // The coordinate text is copied as is, so text that does not parse still reads as a
            // null latitude or longitude here.
            legacy.latitudeString = address.latitudeString
            legacy.longitudeString = address.longitudeString
            legacy.deliveryInstruction = address.deliveryInstruction
            legacy.placeId = address.placeId
            legacy.createdDate = address.createdDate
            legacy.isCurrentLocation = address.isCurrentLocation
            legacy.shouldReplaceAddress = address.shouldReplaceAddress
            return legacy
        }

        /**
         * A null list gives an empty ArrayList. Because from returns null only for null input,
         * every element produces one copy.
         */
        @JvmStatic
        fun fromList(addresses: List<com.galvevo.domain.model.address.AddressDTO>?): ArrayList<AddressDTO> =
            addresses.orEmpty().mapNotNullTo(ArrayList()) { from(it) }
    }

    /** This address as the domain AddressDTO the facades and repositories hold. */
    fun toDomain(): com.galvevo.domain.model.address.AddressDTO = com.galvevo.domain.model.address.AddressDTO(
        locationId = locationId,
        addressType = addressType,
        streetNumber = streetNumber,
        streetName = streetName,
        buildingType = buildingType,
        complex = complex,
        suburb = suburb ?: "",
        town = town,
        province = province,
        postalCode = postalCode,
        latitudeString = latitudeString ?: "",
        longitudeString = longitudeString ?: "",
        deliveryInstruction = deliveryInstruction,
        placeId = placeId,
        createdDate = createdDate,
        isCurrentLocation = isCurrentLocation,
        shouldReplaceAddress = shouldReplaceAddress
    )
}
