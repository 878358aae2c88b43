/*
 * Loyalty validation request holding a type, an identity number and a nested payload, each
 * nullable and defaulting to null.
 */
package com.galvevo.domain.model.order_review.loyalty

import kotlinx.serialization.Serializable

@Serializable
data class ValidateLoyaltyDTO(
    val type: String? = null,
    val payload: ValidateLoyaltyPayloadDTO? = null,
    val idNumber:String? = null
)
