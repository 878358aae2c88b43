package com.galvevo.domain.model.payment

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field defaults to null, so any subset may be set.
 */
@Serializable
data class OrderReviewAccountDTO(
    val number: String? = null,
    @c("session_token") val sessionToken: String? = null,
    val otp: String? = null,
    @c("stitch") val stitch: StitchPaymentAccountTokenDTO? = null
)
