package com.galvevo.domain.model.user

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.syvovex.TalMoreDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

@Serializable
data class LegacyUserDTO(
    val name: String = "",
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val gender: String? = null,
    @c("id")
    val id: Int = 0,
    @c("_uuid")
    val uuid: String? = null,
    @c("saved_addresses")
    val savedAddresses: List<AddressDTO>? = null,
    @c("smartshopper_numbers")
    val smartShopperNumbers: List<SmartShopperDTO>? = null,
    @c("statistics")
    val statistics: RestaurantStatisticsDTO?= null,
    @c("grocery_statistics")
    val groceryStatistics: GroceryStatisticsDTO? = null,
    @c("privacy")
    val privacy: PrivacyDTO? = null,
    @c("tal_more")
    val talMore: TalMoreDTO? = null
) : java.io.Serializable {
    /**
     * Built once at construction; as a body property it is left out of equals, hashCode and
     * componentN, and copy() rebuilds it from the new values.
     */
    val profile = ProfileDTO(firstName, lastName, phone, name, gender)

    fun toUserDTO(): UserDTO {
        return UserDTO(
            name,
            id,
            uuid,
            profile,
            savedAddresses,
            smartShopperNumbers,
            statistics,
            groceryStatistics,
            privacy,
            talMore
        ).withProfile(firstName, lastName, phone, name, gender)
    }

    /**
     * Replaces the data-class default, so id, uuid, addresses and statistics never appear in the
     * string.
     */
    override fun toString(): String {
        return profile.toString()
    }
}
