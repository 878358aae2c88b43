/*
 * Payload of a loyalty validation request naming a store, card, restaurant, program and number;
 * Gson maps the snake_case JSON keys through SerializedName, while kotlinx.serialization uses the
 * property names.
 */
package com.galvevo.domain.model.order_review.loyalty

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ValidateLoyaltyPayloadDTO(
    @SerializedName("mapped_store_id")
    val storeId: String? = null,
    @SerializedName("card_id")
    val cardId: String? = null,
    @SerializedName("restaurant_id")
    val restaurantId: Int = 0,
    @SerializedName("program_id")
    val programId: String? = null,
    val number: String? = null,
)
