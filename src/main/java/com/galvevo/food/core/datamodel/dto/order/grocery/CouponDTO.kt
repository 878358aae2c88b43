/*
 * A coupon as returned for a grocery order, with its code, uuid, discount value and status string.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class CouponDTO(
    @SerializedName(value = "uuid") val uuid: String,
    @SerializedName(value = "code") val code: String,
    @SerializedName(value = "discount_value") val discountValue: Double,
    @SerializedName(value = "status") val status: String,
) {
    /**
     * The only constant is APPLIED, and it carries "applied" as its string form.
     */
    enum class DiscountStatuses(val type: String) {
        APPLIED("applied")
    }
}
