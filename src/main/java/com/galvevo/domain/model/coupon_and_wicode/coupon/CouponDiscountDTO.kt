/*
 * Pairs a coupon with its verification token; neither field has a default, so both must be
 * supplied.
 */
package com.galvevo.domain.model.coupon_and_wicode.coupon

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class CouponDiscountDTO(
    val coupon: CouponDTO,
    @field:SerializedName("verification_token") val verificationToken: String
)
