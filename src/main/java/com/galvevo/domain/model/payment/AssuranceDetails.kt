package com.galvevo.domain.model.payment

/**
 * Google Pay assurance details of the selected card. Both fields default to null.
 */
data class AssuranceDetails(
    val accountVerified: Boolean? = null,
    val cardHolderAuthenticated: Boolean? = null,
)
