package com.galvevo.domain.model.order_review.ebucks

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field has a default, so a bare instance means order 0, zero tip, not a retry.
 */
@Serializable
data class RequestEbucksOtpDTO(
    val credentials: EbucksOTPCredentialsDTO? = null,
    @c("order_id")
    val orderId: Int = 0,
    @c("driver_tip")
    val driverTip: Float = 0f,
    @c("is_retry")
    val isRetry: Boolean = false,
)
