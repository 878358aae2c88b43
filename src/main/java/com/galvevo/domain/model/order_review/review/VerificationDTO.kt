/*
 * Carries a required token; kotlinx decoding rejects input without it.
 */
package com.galvevo.domain.model.order_review.review

import kotlinx.serialization.Serializable

@Serializable
data class VerificationDTO(
    val token: String
)
