package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName as c

/**
 * otp is tagged "verification_token" and defaults to null, so a request can be built from the code
 * alone.
 */
data class CouponRequestDTO(
    @c(value = "code") var code: String,
    @c(value = "verification_token") var otp: String? = null,
)
