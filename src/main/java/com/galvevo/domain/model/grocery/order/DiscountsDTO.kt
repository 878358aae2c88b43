/*
 * Groups an optional coupon discount and an optional WiCode discount for an order.
 */
package com.galvevo.domain.model.grocery.order

import com.galvevo.domain.model.coupon_and_wicode.coupon.CouponDTO
import com.galvevo.domain.model.order.promo.WiCodeDiscountDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, so either one, both or neither may be present.
 */
@Serializable
data class DiscountsDTO(
    @field:SerializedName("coupon")
    val coupon: CouponDTO? = null,
    @field:SerializedName("wicode")
    val wiCode: WiCodeDiscountDTO? = null,
)
