package com.galvevo.domain.model.payment

/**
 * Every field is nullable and defaults to null, so an instance with no details is valid.
 */
data class PaymentMethodInfo(
    /**
     * Details associated with the assurance of a transaction
     */
    val assuranceDetails: AssuranceDetails? = null,
    /**
     * The billing address of the payment method
     */
    val billingAddress: BillingAddress? = null,
    /**
     * Information about the card, e.g. capture date, last four digits etc.
     */
    val cardDetails: String? = null,
    /**
     * The brand of payment card, e.g. Visa
     */
    val cardNetwork: String? = null,
)
