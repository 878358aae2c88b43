/*
 * Holds a user's account data for Gson mapping and Java serialization, with @SerializedName giving
 * JSON keys that differ from field names. Contact fields from the constructor are not kept as
 * properties; the init block packs them, together with name, into a ProfileDTO, which also
 * supplies toString. Saved addresses stay nullable but are read through a null-safe accessor and
 * searched by place. StatisticsDTO holds the counters for orders, friends and gifts.
 */
package com.galvevo.food.core.datamodel.dto.user

import com.google.gson.annotations.SerializedName
import com.galvevo.food.core.datamodel.dto.address.AddressDTO
import java.io.Serializable

open class UserDTO(val name: String, email: String?, phone: String?, gender: String?, birthday: String?) : Serializable {

    @JvmField
    @SerializedName("_uuid")
    var uuid: String? = null

    @JvmField
    @SerializedName("saved_addresses")
    var savedAddresses: ArrayList<AddressDTO>? = null

    @JvmField
    var profile: ProfileDTO?

    @JvmField
    var statistics: StatisticsDTO? = null

    /**
     * Returns a new empty list when none are stored, so items added to that result are not kept on
     * the user.
     */
    fun getSavedAddresses(): ArrayList<AddressDTO> = savedAddresses ?: arrayListOf()



    /**
     * True at the first saved address whose isSamePlace accepts the argument; false when the list
     * is null or empty, and a null argument is passed to isSamePlace unchanged.
     */
    fun hasSavedAddress(address: AddressDTO?): Boolean {
        if (!savedAddresses.isNullOrEmpty()) {
            for (otherAddress in savedAddresses!!) {
                if (otherAddress.isSamePlace(address)) {
                    return true
                }
            }
        }
        return false
    }

    override fun toString(): String {
        return profile.toString()
    }

    /**
     * Profile is declared without a value, so this block is what assigns it; it runs after uuid,
     * savedAddresses and statistics are initialised and before privacy.
     */
    init {
        profile = ProfileDTO(email, phone, gender, name, birthday)
    }

    var privacy: PrivacyDTO? = null

    /**
     * Being an inner class, each instance holds a reference to its enclosing UserDTO.
     */
    inner class StatisticsDTO : Serializable {

        @JvmField
        var updated: Long = 0

        @JvmField
        @SerializedName("last_gift_purchased")
        var lastGiftPurchased = ""

        @JvmField
        @SerializedName("last_gifted_at")
        var lastGiftedAt = ""

        @JvmField
        @SerializedName("sum_no_of_orders")
        var numberOfOrders = 0

        @JvmField
        @SerializedName("total_friend_invites_pending")
        var totalFriendInvitesPending = 0

        @JvmField
        @SerializedName("total_friend_invites_sent")
        var totalFriendInvitesSent = 0

        @JvmField
        @SerializedName("total_friends")
        var totalFriends = 0

        @JvmField
        @SerializedName("total_gift_redemption_count")
        var totalGiftRedemptionCount = 0

        @JvmField
        @SerializedName("total_gift_remaining_balance")
        var totalGiftRemainingBalance = 0f

        @JvmField
        @SerializedName("total_gifts_accepted")
        var totalGiftsAccepted = 0

        @JvmField
        @SerializedName("total_gifts_pending")
        var totalGiftsPending = 0

        @JvmField
        @SerializedName("total_gifts_purchased")
        var totalGiftsPurchased = 0

        @JvmField
        @SerializedName("total_gifts_received")
        var totalGiftsReceived = 0

    }


}
