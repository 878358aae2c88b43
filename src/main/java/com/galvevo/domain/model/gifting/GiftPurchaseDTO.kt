/*
 * Holds one gift purchase (gift definition, recipient, message, value and payment choice), each
 * mapped by Gson to a snake_case JSON key.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so any subset may be left out; only the two UUIDs can be reassigned
 * after construction.
 */
@Serializable
data class GiftPurchaseDTO(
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
    var savedCardUuid: String? = null
)
