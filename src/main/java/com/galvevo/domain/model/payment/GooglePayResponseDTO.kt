package com.galvevo.domain.model.payment

import com.google.gson.annotations.SerializedName as c

/**
 * The PaymentData JSON that Google Pay returns, parsed with Gson. The payment token is
 * paymentMethodData.tokenizationData.token; every field may be missing.
 */
data class GooglePayResponseDTO(
    @c("apiVersion") val apiVersion: Int? = null,
    @c("apiVersionMinor") val apiVersionMinor: Int? = null,
    @c("email") val email: String? = null,
    @c("paymentMethodData") val paymentMethodData: PaymentMethodData? = null
)
