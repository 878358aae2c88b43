package com.galvevo.domain.model.payment

/**
 * Billing address returned with a Google Pay payment method. Every field defaults to null.
 */
data class BillingAddress(
    val name: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val address3: String? = null,
    val locality: String? = null,
    val administrativeArea: String? = null,
    val countryCode: String? = null,
    val postalCode: String? = null,
    val sortingCode: String? = null,
    val phoneNumber: String? = null,
)
