/*
 * Pairs a payment method's type code with a status; nested constants name the known status and
 * type strings.
 */
package com.galvevo.domain.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodDTO(
    val type: String,

    val status: String
) {
    object Status {
        const val ACTIVE = "active"
        const val INACTIVE = "inactive"
        const val DEACTIVE = "deactive"
        const val HIDDEN = "hidden"
    }

    /**
     * Each entry's type holds the string compared against PaymentMethodDTO.type; for example, EFT
     * is instant_eft.
     */
    enum class PaymentMethodType(val type: String) {
        CREDIT_CARD("credit"),
        EFT("instant_eft"),
        CASH("cash"),
        EBUCKS("ebucks"),
        WICODE("wicode"),
        WALLET("wallet"),
        COUPON("coupon"),
        VOUCHER_CREDIT("voucher_credit"),
        REFUND_CREDIT("refund_credit"),
        GOOGLE_PAY("google_pay")
    }
}
