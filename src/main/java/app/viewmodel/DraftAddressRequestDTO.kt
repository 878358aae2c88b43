package app.viewmodel

import android.content.Context
import com.galvevo.domain.model.address.AddressDTO
import com.google.gson.annotations.SerializedName

/**
 * An address the user has picked but not saved yet, as the grocery landing sends it.
 */
data class DraftAddressRequestDTO(
    @SerializedName("street_number") val streetNumber: String? = null,
    @SerializedName("street_name") val streetName: String? = null,
    @SerializedName("complex") val complex: String? = null,
    @SerializedName("suburb") val suburb: String? = null,
    @SerializedName("town") val town: String? = null,
    @SerializedName("province") val province: String? = null,
    @SerializedName("postal_code") val postalCode: String? = null,
    @SerializedName("place_id") val placeId: String? = null,
    @SerializedName("location") val location: Location? = null
) {
    data class Location(
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("longitude") val longitude: Double
    )

    /**
     * The draft as an address. Without a location the coordinates stay blank; a draft with no
     * street name is labelled as the device's current location.
     */
    fun toAddressDTO(context: Context): AddressDTO = AddressDTO(
        addressType = if (streetName.isNullOrBlank()) AddressDTO.AddressType.CURRENT_LOCATION else null,
        streetNumber = streetNumber,
        streetName = streetName,
        complex = complex,
        suburb = suburb ?: "",
        town = town,
        province = province,
        postalCode = postalCode,
        latitudeString = location?.latitude?.toString() ?: "",
        longitudeString = location?.longitude?.toString() ?: "",
        placeId = placeId
    )
}
