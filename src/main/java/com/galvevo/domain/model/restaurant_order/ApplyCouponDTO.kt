/*
 * Holds a coupon code together with an optional verification token and action key.
 */
package com.galvevo.domain.model.restaurant_order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ApplyCouponDTO(
    @SerializedName("code")
    val code: String,
    @SerializedName("verification_token")
    val verificationToken: String? = null,
    @SerializedName("action_key")
    val actionKey: String? = null,
)
