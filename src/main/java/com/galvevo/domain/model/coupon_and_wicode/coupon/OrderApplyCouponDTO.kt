/*
 * Wraps a coupon-and-token pair under the single key discounts.
 */
package com.galvevo.domain.model.coupon_and_wicode.coupon

import kotlinx.serialization.Serializable

@Serializable
data class OrderApplyCouponDTO(
    val discounts: CouponDiscountDTO
)
