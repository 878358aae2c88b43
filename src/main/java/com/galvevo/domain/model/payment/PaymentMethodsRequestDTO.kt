package com.galvevo.domain.model.payment

data class PaymentMethodsRequestDTO(
    val supported: List<PaymentMethod>,
) {
    /**
     * card_present defaults to false, so only card-reader methods need to set it.
     */
    data class PaymentMethod(
        /**
         * The payment method type E.g card, ucount, click&collect
         */
        val type: String,
        /**
         * The payment method provider E.g card, ucount, store
         */
        val provider: String,
        /**
         * If the payment method is coming from a card reader
         */
        val card_present: Boolean = false,
    )

    /**
     * Use provider, not the constant name, for the string value: GOOGLE_PAY maps to "stitch".
     */
    enum class PaymentProvider(val provider: String) {
        PAYU("payu"),
        PAYGATE("paygate"),
        CASH("cash"),
        IPAY("ipay"),
        EBUCKS("ebucks"),
        GOOGLE_PAY("stitch"),
    }
}
