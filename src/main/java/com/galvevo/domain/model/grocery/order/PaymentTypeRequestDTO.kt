package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * savedCardUuid defaults to null, so only type and provider are required.
 */
@Serializable
data class PaymentTypeRequestDTO(
    @field:c("type")
    var type: String,
    @field:c("provider")
    var provider: String,
    @field:c("saved_card_uuid")
    var savedCardUuid: String? = null,
)
