/*
 * Holds an optional token and its type, both defaulting to null.
 */
package com.galvevo.domain.model.payment

data class TokenizationData(
    val type: String? = null,
    val token: String? = null
)
