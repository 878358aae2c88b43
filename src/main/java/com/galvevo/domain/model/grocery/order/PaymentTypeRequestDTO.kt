/*
 * Carries the payment type and provider chosen in an order request, plus an optional saved card
 * UUID that defaults to null.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class PaymentTypeRequestDTO(
    @field:SerializedName("type")
    var type: String,
    @field:SerializedName("provider")
    var provider: String,
    @field:SerializedName("saved_card_uuid")
    var savedCardUuid: String? = null,
)
