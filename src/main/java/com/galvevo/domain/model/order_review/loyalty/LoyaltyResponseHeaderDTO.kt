/*
 * Serializable header with optional status and message strings; each defaults to null when absent.
 */
package com.galvevo.domain.model.order_review.loyalty

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyResponseHeaderDTO(
    val status: String? = null,
    val message: String? = null
)
