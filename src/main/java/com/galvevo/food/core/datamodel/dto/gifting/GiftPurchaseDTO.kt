/*
 * Collects gift definition, message, recipient, amount, payment type and saved card fields under
 * their JSON keys. Every field defaults to null, and Gson's default settings leave null fields out
 * when writing JSON.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import com.google.gson.annotations.SerializedName

class GiftPurchaseDTO(
    @SerializedName("gift_definition_uuid")
    var giftDefinitionUuid: String? = null,
    val message: String? = null,
    @SerializedName("recipient_phone")
    val recipientPhone: String? = null,
    @SerializedName("recipient_name")
    val recipientName: String? = null,
    @SerializedName("gift_value")
    val giftValue: Int? = null,
    @SerializedName("payment_type")
    val paymentType: String? = null,
    @SerializedName("saved_card_uuid")
    var savedCardUuid: String? = null,
)
