package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Only code is required; otp and actionKey default to null when omitted.
 */
@Serializable
data class CouponRequestDTO(
    @field:c("code")
    var code: String,
    @field:c("verification_token")
    var otp: String? = null,
    @field:c("action_key")
    val actionKey: String? = null
)
