/*
 * Serializable payload wrapping optional credentials, which default to null when omitted.
 */
package com.galvevo.domain.model.order_review.ebucks

import kotlinx.serialization.Serializable

@Serializable
data class ValidateEbucksAccountDTO(
    val credentials: EbucksCredentialsDTO? = null,
)
