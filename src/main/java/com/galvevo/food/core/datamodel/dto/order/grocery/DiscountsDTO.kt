/*
 * Groups an order's discounts for Gson: a coupon under "coupon" and a code discount under
 * "wicode". Either may be null.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.galvevo.food.core.datamodel.dto.order.PromoDiscountsDTO
import com.google.gson.annotations.SerializedName

data class DiscountsDTO(
    @SerializedName("coupon")
    val coupon: CouponDTO? = null,
    @SerializedName("wicode")
    val wiCode: PromoDiscountsDTO.WiCodeDiscountDTO? = null
)
