package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName as c

/**
 * Only savedCardUuid may be null; type must always be supplied.
 */
data class PaymentTypeRequestDTO(
    @c("type") var type: String,
    @c("saved_card_uuid") var savedCardUuid: String?
)
