/*
 * Carries one gift record read from JSON, covering amounts and parties through to payment and
 * sharing details. Keys absent from the JSON keep the initial values declared here, such as zero
 * or an empty string. The two date getters and the icon URL builder compute display values from
 * these fields on each call.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import app.model2.TimeFormatter
import com.galvevo.food.core.datamodel.dto.ImageDetailDTO
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class GiftDTO : Serializable {
    @SerializedName("gift_value")
    var giftValue: Int = 0
        private set

    @SerializedName("recipient_id")
    var recipientId: Int = 0
        private set

    @SerializedName("redemption_token")
    var redemptionToken: String? = null
    var balance: Float = 0f
        private set

    @SerializedName("sender_id")
    var senderId: Int = 0
        private set

    var id: Int = 0
        private set
    val status: String = ""
    var icon: ImageDetailDTO? = null
        private set
    var emoji: ImageDetailDTO? = null
        private set
    val message: String = ""

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("expires_at")
    var expiresAt: String = ""

    @SerializedName("payment_type")
    val paymentType: String = ""

    @SerializedName("payment_redirect_url")
    val paymentRedirectUrl: String = ""

    @SerializedName("invoice_number")
    val invoiceNumber: String = ""

    @SerializedName("recipient_friend_uuid")
    val recipientFriendUuid: String = ""

    @SerializedName("sender_name")
    val senderName: String = ""

    @SerializedName("sender_phone")
    val senderPhone: String = ""

    @SerializedName("recipient_name")
    val recipientName: String = ""

    @SerializedName("recipient_phone")
    val recipientPhone: String = ""

    @SerializedName("gift_details")
    val giftDetails: String = ""

    @SerializedName("sharing_link")
    var shareLink: String = ""

    val animation: String = ""

    @SerializedName("sender_message")
    var senderMessage: GiftSenderMessageDTO? = null
        private set

    /**
     * Parses createdAt into milliseconds with TimeFormatter, then formats those milliseconds back
     * into a date string.
     */
    val createdAtDate: String
        get() {
            val milis = TimeFormatter.parseDateMillis(createdAt)
            return TimeFormatter.formatMillisDate(milis)
        }

    /**
     * Uses a separate expiry parser for expiresAt, then the same date formatting as createdAtDate.
     */
    val expiredAtDate: String
        get() {
            val milis = TimeFormatter.parseExpiryDateMillis(expiresAt)
            return TimeFormatter.formatMillisDate(milis)
        }

    /**
     * Builds baseUrl/widthx0/filename, so width 200 gives …/200x0/name.png. A null icon puts the
     * text null in both places.
     */
    fun getIconImageUrl(width: Int): String = "${icon?.baseUrl}/${width}x0/${icon?.filename}"
}
