/*
 * Holds optional order-review account details, each defaulting to null; under Gson, sessionToken
 * reads and writes the JSON key session_token.
 */
package com.galvevo.domain.model.payment

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class OrderReviewAccountDTO(
    val number: String? = null,
    @SerializedName("session_token") val sessionToken: String? = null,
    val otp: String? = null,
    @SerializedName("stitch") val stitch: StitchPaymentAccountTokenDTO? = null
)
