/*
 * Wraps an order's discounts; coupon is nullable, so callers must handle having none.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GroceryDiscountsDTO(
    @SerializedName("coupon")
    val coupon: GroceryCouponDTO?
)
