package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field defaults to null; only giftDefinitionUuid and savedCardUuid are var, so they can be
 * set after construction.
 */
@Serializable
data class GiftPurchaseDTO(
    @c("gift_definition_uuid")
    var giftDefinitionUuid: String? = null,
    val message: String? = null,
    @c("recipient_phone")
    val recipientPhone: String? = null,
    @c("recipient_name")
    val recipientName: String? = null,
    @c("gift_value")
    val giftValue: Int? = null,
    @c("payment_type")
    val paymentType: String? = null,
    @c("saved_card_uuid")
    var savedCardUuid: String? = null
)
