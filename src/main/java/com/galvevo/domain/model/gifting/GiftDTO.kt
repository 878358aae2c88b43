package com.galvevo.domain.model.gifting

import com.galvevo.domain.model.ImageDetailDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every property has a default, so a gift missing any key still decodes, with 0, an empty string
 * or null in its place. Java serialization also needs the image and sender-message types to be
 * serializable, or writing a gift holding them fails.
 */
@Serializable
data class GiftDTO(
    val id: Int = 0,
    val status: String = "",
    val message: String = "",
    @c("created_at")
    var createdAt: String = "",
    @c("expires_at")
    var expiresAt: String = "",
    @c("sender_id")
    val senderId: Int = 0,
    @c("recipient_id")
    val recipientId: Int = 0,
    @c("gift_value")
    val giftValue: Int = 0,
    val balance: Float = 0f,
    @c("payment_type")
    val paymentType: String = "",
    @c("payment_redirect_url")
    val paymentRedirectUrl: String = "",
    @c("invoice_number")
    val invoiceNumber: String = "",
    @c("recipient_friend_uuid")
    val recipientFriendUuid: String = "",
    @c("sender_name")
    val senderName: String = "",
    @c("sender_phone")
    val senderPhone: String = "",
    @c("recipient_name")
    val recipientName: String = "",
    @c("recipient_phone")
    val recipientPhone: String = "",
    @c("gift_details")
    val giftDetails: String = "",
    @c("redemption_token")
    var redemptionToken: String? = null,
    @c("sharing_link")
    var shareLink: String = "",

    val animation: String = "",
    val icon: ImageDetailDTO? = null,
    val emoji: ImageDetailDTO? = null,
    @c("sender_message")
    val senderMessage: GiftSenderMessageDTO? = null
) : java.io.Serializable
