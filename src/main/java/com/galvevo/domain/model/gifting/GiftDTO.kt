/*
 * Holds one gift record read from JSON: sender and recipient, value and balance, payment and
 * invoice details, redemption token, share link, nested images and the sender's message. Gson
 * matches snake_case keys through @SerializedName. Every parameter has a default, so Kotlin
 * generates a no-argument constructor that Gson can use, and keys missing from a payload become
 * empty strings, zeros or nulls.
 */
package com.galvevo.domain.model.gifting

import com.galvevo.domain.model.ImageDetailDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GiftDTO(
    val id: Int = 0,
    val status: String = "",
    val message: String = "",
    @SerializedName("created_at")
    var createdAt: String = "",
    @SerializedName("expires_at")
    var expiresAt: String = "",
    @SerializedName("sender_id")
    val senderId: Int = 0,
    @SerializedName("recipient_id")
    val recipientId: Int = 0,
    @SerializedName("gift_value")
    val giftValue: Int = 0,
    val balance: Float = 0f,
    @SerializedName("payment_type")
    val paymentType: String = "",
    @SerializedName("payment_redirect_url")
    val paymentRedirectUrl: String = "",
    @SerializedName("invoice_number")
    val invoiceNumber: String = "",
    @SerializedName("recipient_friend_uuid")
    val recipientFriendUuid: String = "",
    @SerializedName("sender_name")
    val senderName: String = "",
    @SerializedName("sender_phone")
    val senderPhone: String = "",
    @SerializedName("recipient_name")
    val recipientName: String = "",
    @SerializedName("recipient_phone")
    val recipientPhone: String = "",
    @SerializedName("gift_details")
    val giftDetails: String = "",
    @SerializedName("redemption_token")
    var redemptionToken: String? = null,
    @SerializedName("sharing_link")
    var shareLink: String = "",

    val animation: String = "",
    val icon: ImageDetailDTO? = null,
    val emoji: ImageDetailDTO? = null,
    @SerializedName("sender_message")
    val senderMessage: GiftSenderMessageDTO? = null
) : java.io.Serializable
