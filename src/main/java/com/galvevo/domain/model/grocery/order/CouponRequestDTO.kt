/*
 * Holds a coupon code and an optional verification token and action key for a request.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Gson writes the property otp under the key verification_token.
 */
@Serializable
data class CouponRequestDTO(
    @field:SerializedName("code")
    var code: String,
    @field:SerializedName("verification_token")
    var otp: String? = null,
    @field:SerializedName("action_key")
    val actionKey: String? = null
)
