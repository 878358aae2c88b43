/*
 * Maps the review address from JSON keys label, building_type and street_number, and toValidated
 * returns a new copy ready to send: current_location, current_location_no_gps and recent labels
 * become _DELETE_ME_, and the building type is lowercased with the default locale.
 */
package com.galvevo.domain.model.order_review.review

import java.util.Locale
import com.google.gson.annotations.SerializedName

data class ReviewAddressDTO(
    @SerializedName("label") val addressType: String? = null,
    @SerializedName("building_type") val buildingType: String? = null,
    val complex: String? = null,
    @SerializedName("street_number") val streetNumber: String? = null
) {
    private object AddressType {
        const val CURRENT_LOCATION = "current_location"
        const val CURRENT_LOCATION_NO_GPS = "current_location_no_gps"
        const val RECENT = "recent"
        const val HOME = "home"
        const val WORK = "work"
        const val OTHER = "other"
        const val DO_NOT_SAVE = "_DELETE_ME_"
    }

    /**
     * Labels are matched ignoring case, so Recent with building type House gives _DELETE_ME_ and
     * house; home, work or a null label pass unchanged, and a null building type stays null.
     */
    fun toValidated(): ReviewAddressDTO {
        return copy().let {
            if (addressType.equals(AddressType.CURRENT_LOCATION, true)
                || addressType.equals(AddressType.CURRENT_LOCATION_NO_GPS, true)
                || addressType.equals(AddressType.RECENT, true)) {
                it.copy(addressType = AddressType.DO_NOT_SAVE)
            } else {
                it
            }
        }.let {
            val lowercaseBuildingType = buildingType?.lowercase(Locale.getDefault())

            it.copy(buildingType = lowercaseBuildingType)
        }
    }
}
