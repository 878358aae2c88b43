package com.galvevo.food.core.datamodel.dto.gifting

import com.google.gson.annotations.SerializedName as c

/**
 * All fields default to null; only giftDefinitionUuid and savedCardUuid can be reassigned later.
 */
class GiftPurchaseDTO(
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
    var savedCardUuid: String? = null,
)
