/*
 * Serializable holder for an optional eBucks auth object, which defaults to null when absent.
 */
package com.galvevo.domain.model.order_review.ebucks

import kotlinx.serialization.Serializable

@Serializable
data class EbucksCredentialsDTO(
    val auth: EbucksAuthDTO? = null,
)
