package com.galvevo.domain.model.payment

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, so either may be left out.
 */
@Serializable
data class StitchPaymentAccountTokenDTO(
    /**
     * The payment token to be used in capturing a payment
     */
    @SerializedName("payment_token")
    var paymentToken: String? = null,
    /**
     * The screen dimensions of the device
     */
    @SerializedName("screen_dimensions")
    var screenDimensions: String? = null,
)
