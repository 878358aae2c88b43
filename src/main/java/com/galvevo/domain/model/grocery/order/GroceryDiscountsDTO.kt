package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * coupon may be null, so callers must check it before reading its fields.
 */
@Serializable
data class GroceryDiscountsDTO(
    @c("coupon")
    val coupon: GroceryCouponDTO?
)
