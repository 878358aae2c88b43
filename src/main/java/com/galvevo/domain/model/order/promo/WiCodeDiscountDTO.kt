package com.galvevo.domain.model.order.promo

import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails when either key is absent.
 */
@Serializable
data class WiCodeDiscountDTO(
    @field:JsonKey("code") val code: String,
    @field:JsonKey("type") val type: String
)
