/*
 * Holds one coupon's identifier, code, discount value and status; Gson maps the snake_case JSON
 * keys, and the defaults let it be built without arguments.
 */
package com.galvevo.domain.model.coupon_and_wicode.coupon

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class CouponDTO(
    @field:SerializedName("uuid") val uuid: String = "",
    @field:SerializedName("code") val code: String = "",
    @field:SerializedName("discount_value") val discountValue: Double = 0.0,
    @field:SerializedName("status") val status: String = ""
)
