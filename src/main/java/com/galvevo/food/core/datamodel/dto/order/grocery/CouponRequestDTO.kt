/*
 * Coupon request body; when otp is null, Gson omits verification_token by default.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class CouponRequestDTO(
    @SerializedName(value = "code") var code: String,
    @SerializedName(value = "verification_token") var otp: String? = null,
)
