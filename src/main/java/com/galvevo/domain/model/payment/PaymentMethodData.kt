/*
 * Groups a payment method's description, type, info and tokenization data, all nullable.
 */
package com.galvevo.domain.model.payment

data class PaymentMethodData(
    val description: String? = null,
    val type: String? = null,
    val info: PaymentMethodInfo? = null,
    val tokenizationData: TokenizationData? = null
)
