package com.galvevo.food.core.datamodel.dto.order.grocery

import com.galvevo.food.core.datamodel.dto.order.PromoDiscountsDTO
import com.google.gson.annotations.SerializedName as c

/**
 * Either discount may be null, and both can be absent together.
 */
data class DiscountsDTO(
    @c("coupon")
    val coupon: CouponDTO? = null,
    @c("wicode")
    val wiCode: PromoDiscountsDTO.WiCodeDiscountDTO? = null
)
