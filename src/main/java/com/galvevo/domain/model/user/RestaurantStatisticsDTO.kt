/*
 * Holds one snapshot of order, gift and friend-invite counters, with every field defaulting to
 * zero or an empty string so an instance can be built with no arguments.
 */
package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class RestaurantStatisticsDTO(
    val updated: Long = 0L,
    @SerializedName("sum_no_of_orders")
    val numberOfOrders: Int = 0,
    @SerializedName("last_gift_purchased")
    val lastGiftPurchased: String = "",
    @SerializedName("last_gifted_at")
    val lastGiftedAt: String = "",
    @SerializedName("total_gifts_purchased")
    val totalGiftsPurchased: Int = 0,
    @SerializedName("total_gifts_received")
    val totalGiftsReceived: Int = 0,
    @SerializedName("total_gifts_pending")
    val totalGiftsPending: Int = 0,
    @SerializedName("total_gifts_accepted")
    val totalGiftsAccepted: Int = 0,
    @SerializedName("total_gift_redemption_count")
    val totalGiftRedemptionCount: Int = 0,
    @SerializedName("total_gift_remaining_balance")
    val totalGiftRemainingBalance: Float = 0.0f,
    @SerializedName("total_friends")
    val totalFriends: Int = 0,
    @SerializedName("total_friend_invites_pending")
    val totalFriendInvitesPending: Int = 0,
    @SerializedName("total_friend_invites_sent")
    val totalFriendInvitesSent: Int = 0
) : java.io.Serializable
