package com.galvevo.domain.model.restaurant_order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Only code is required; the other fields default to null when absent.
 */
@Serializable
data class ApplyCouponDTO(
    @c("code")
    val code: String,
    @c("verification_token")
    val verificationToken: String? = null,
    @c("action_key")
    val actionKey: String? = null,
)
