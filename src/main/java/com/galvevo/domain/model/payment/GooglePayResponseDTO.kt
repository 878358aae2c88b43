package com.galvevo.domain.model.payment

import com.google.gson.annotations.SerializedName

/**
 * The PaymentData JSON that Google Pay returns, parsed with Gson. The payment token is
 * paymentMethodData.tokenizationData.token; every field may be missing.
 */
data class GooglePayResponseDTO(
    @SerializedName("apiVersion") val apiVersion: Int? = null,
    @SerializedName("apiVersionMinor") val apiVersionMinor: Int? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("paymentMethodData") val paymentMethodData: PaymentMethodData? = null
)
