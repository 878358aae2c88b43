package com.galvevo.domain.model.order_review.loyalty

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Missing keys decode to defaults: restaurantId becomes 0, the rest null.
 */
@Serializable
data class ValidateLoyaltyPayloadDTO(
    @c("mapped_store_id")
    val storeId: String? = null,
    @c("card_id")
    val cardId: String? = null,
    @c("restaurant_id")
    val restaurantId: Int = 0,
    @c("program_id")
    val programId: String? = null,
    val number: String? = null,
)
