/*
 * Serializable loyalty response whose only field is a nullable header, which defaults to null when
 * absent.
 */
package com.galvevo.domain.model.order_review.loyalty

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyResponseDTO(
    val header: LoyaltyResponseHeaderDTO? = null
)
