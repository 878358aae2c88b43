package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import p4.c

/**
 * coupon may be null, so callers must check it before reading its fields.
 */
@Serializable
data class GroceryDiscountsDTO(
    @c("coupon")
    val coupon: GroceryCouponDTO?
)
