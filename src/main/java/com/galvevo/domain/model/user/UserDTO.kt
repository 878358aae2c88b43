/*
 * A user record that can be read by Gson (through the field-level SerializedName keys) or by
 * kotlinx.serialization, and can be passed as a java.io.Serializable. Profile fields are exposed
 * as nullable getters, and withProfile builds an updated copy.
 */
package com.galvevo.domain.model.user

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.syvovex.TalMoreDTO
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses property names such as savedAddresses, because only Gson reads the
 * snake_case SerializedName keys.
 */
@Serializable
data class UserDTO(
    val name: String = "",
    @field:SerializedName("id") val id: Int = 0,
    @field:SerializedName("_uuid") val uuid: String? = null,
    val profile: ProfileDTO? = null,
    @field:SerializedName("saved_addresses") val savedAddresses: List<AddressDTO>? = null,
    @field:SerializedName("smartshopper_numbers") val smartShopperNumbers: List<SmartShopperDTO>? = null,
    @field:SerializedName("statistics") val statistics: RestaurantStatisticsDTO? = null,
    @field:SerializedName("grocery_statistics") val groceryStatistics: GroceryStatisticsDTO? = null,
    @field:SerializedName("privacy") val privacy: PrivacyDTO? = null,
    @field:SerializedName("tal_more") val talMore: TalMoreDTO? = null,
    @field:SerializedName("notifications") val notifications: NotificationsDTO? = null
) : java.io.Serializable {
    /**
     * This and the other getters read from profile and return null when it is absent; they are not
     * constructor properties, so equals and copy ignore them.
     */
    val email: String?
        get() = profile?.email

    val firstName: String?
        get() = profile?.firstName

    val gender: String?
        get() = profile?.gender

    val lastName: String?
        get() = profile?.lastName

    val phone: String?
        get() = profile?.phone

    fun withProfile(
        firstName: String? = null,
        lastName: String? = null,
        phone: String? = null,
        email: String? = null,
        gender: String? = null
    ): UserDTO {
        // A null argument keeps the current value, so no field can be cleared. For example,
        // withProfile(phone = "1") keeps every other value and always creates a ProfileDTO, even
        // when profile was null.
        return this.copy(
            profile = ProfileDTO(
                firstName = firstName ?: this.firstName,
                lastName = lastName ?: this.lastName,
                phone = phone ?: this.phone,
                email = email ?: this.email,
                gender = gender ?: this.gender
            )
        )
    }

    override fun toString(): String {
        // The result holds only the profile, or "null" when it is absent, and never the id or
        // uuid.
        return "${this.profile}"
    }
}
