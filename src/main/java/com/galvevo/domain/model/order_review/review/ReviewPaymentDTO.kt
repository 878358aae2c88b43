/*
 * Describes how an order under review is paid. Every field may be left out, and refunds go to the
 * wallet unless refundedTo says otherwise.
 */
package com.galvevo.domain.model.order_review.review

import com.galvevo.domain.model.payment.OrderReviewAccountDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ReviewPaymentDTO(
    val type: String? = null,
    val provider: String? = null,
    @SerializedName("saved_card_uuid") val savedCardUuid: String? = null,
    @SerializedName("refunded_to") val refundedTo: String = "wallet",
    @SerializedName("account") val account: OrderReviewAccountDTO? = null

){
    companion object {
        /**
         * Provider name kept as a constant; the provider field still defaults to null rather than
         * to this value.
         */
        const val PAYMENT_PROVIDER = "paygate"
    }
}
