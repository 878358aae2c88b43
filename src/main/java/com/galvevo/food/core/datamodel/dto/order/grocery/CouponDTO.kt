package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName as c

data class CouponDTO(
    @c(value = "uuid") val uuid: String,
    @c(value = "code") val code: String,
    @c(value = "discount_value") val discountValue: Double,
    @c(value = "status") val status: String,
) {
    /**
     * type holds the raw status string, such as "applied", seen in status.
     */
    enum class DiscountStatuses(val type: String) {
        APPLIED("applied")
    }
}
