package com.galvevo.domain.model.coupon_and_wicode.coupon

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field has a default, so missing keys deserialize as empty strings or zero.
 */
@Serializable
data class CouponDTO(
    @field:c("uuid") val uuid: String = "",
    @field:c("code") val code: String = "",
    @field:c("discount_value") val discountValue: Double = 0.0,
    @field:c("status") val status: String = ""
)
