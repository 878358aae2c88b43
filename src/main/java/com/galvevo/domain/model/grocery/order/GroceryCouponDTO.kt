package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

@Serializable
data class GroceryCouponDTO(
    @c("uuid")
    val uuid: String,
    @c("code")
    val code: String,
    @c("discount_value")
    val discountValue: Double,
    @c("status")
    val status: String
) {
    /**
     * status is kept as a raw String; compare it with APPLIED.type, not the enum itself.
     */
    enum class DiscountStatuses(val type: String) {
        APPLIED("applied"),
    }
}
