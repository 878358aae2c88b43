/*
 * Coupon tied to a grocery order, holding its code, discount value and a plain status string whose
 * known wire value lives in DiscountStatuses.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GroceryCouponDTO(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("discount_value")
    val discountValue: Double,
    @SerializedName("status")
    val status: String
) {
    /**
     * Pairs each constant with its lowercase wire string; only applied is defined.
     */
    enum class DiscountStatuses(val type: String) {
        APPLIED("applied"),
    }
}
