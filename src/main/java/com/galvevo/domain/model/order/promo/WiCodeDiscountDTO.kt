/*
 * Holds a discount code and its type, mapped for both kotlinx.serialization and Gson.
 */
package com.galvevo.domain.model.order.promo

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so kotlinx decoding fails when either key is missing.
 */
@Serializable
data class WiCodeDiscountDTO(
    @field:SerializedName("code") val code: String,
    @field:SerializedName("type") val type: String
)
