/*
 * Holds a user record in an older shape, with JSON keys named for Gson, and turns it into a
 * UserDTO. The name, phone and gender fields are gathered once into a ProfileDTO at construction,
 * and both the conversion and toString use it.
 */
package com.galvevo.domain.model.user

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.syvovex.TalMoreDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so absent keys still decode: name becomes empty, id becomes 0 and
 * the rest become null.
 */
@Serializable
data class LegacyUserDTO(
    val name: String = "",
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val gender: String? = null,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("_uuid")
    val uuid: String? = null,
    @SerializedName("saved_addresses")
    val savedAddresses: List<AddressDTO>? = null,
    @SerializedName("smartshopper_numbers")
    val smartShopperNumbers: List<SmartShopperDTO>? = null,
    @SerializedName("statistics")
    val statistics: RestaurantStatisticsDTO?= null,
    @SerializedName("grocery_statistics")
    val groceryStatistics: GroceryStatisticsDTO? = null,
    @SerializedName("privacy")
    val privacy: PrivacyDTO? = null,
    @SerializedName("tal_more")
    val talMore: TalMoreDTO? = null
) : java.io.Serializable {
    /**
     * Declared in the body rather than the constructor, so data class equals, hashCode and copy
     * ignore it.
     */
    val profile = ProfileDTO(firstName, lastName, phone, name, gender)

    /**
     * The same five name fields go in through profile and again through withProfile.
     */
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
     * Replaces the generated toString, so the text shows only profile data, not id, uuid,
     * addresses or statistics.
     */
    override fun toString(): String {
        return profile.toString()
    }
}
