/*
 * Serializable payload holding optional OTP credentials, an order id, a driver tip and a retry
 * flag.
 */
package com.galvevo.domain.model.order_review.ebucks

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so the no-argument constructor builds a valid instance.
 */
@Serializable
data class RequestEbucksOtpDTO(
    val credentials: EbucksOTPCredentialsDTO? = null,
    @SerializedName("order_id")
    val orderId: Int = 0,
    @SerializedName("driver_tip")
    val driverTip: Float = 0f,
    @SerializedName("is_retry")
    val isRetry: Boolean = false,
)
