/*
 * Forms the request body that moves an order to payment; status defaults to continue_to_payment
 * and payment to null.
 */
package com.galvevo.domain.model.grocery.order

import com.galvevo.domain.model.order_review.review.ReviewPaymentDTO
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ContinueToPaymentRequestDTO(
    @SerializedName("status") val status: String = "continue_to_payment",
    @SerializedName("payment") val payment: ReviewPaymentDTO? = null
)
