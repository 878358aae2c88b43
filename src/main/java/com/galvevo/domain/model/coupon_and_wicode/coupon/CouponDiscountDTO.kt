package com.galvevo.domain.model.coupon_and_wicode.coupon

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Neither field has a default, so deserialization fails when either is missing.
 */
@Serializable
data class CouponDiscountDTO(
    val coupon: CouponDTO,
    @field:c("verification_token") val verificationToken: String
)
