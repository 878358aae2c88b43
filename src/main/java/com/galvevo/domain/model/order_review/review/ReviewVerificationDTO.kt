package com.galvevo.domain.model.order_review.review

import kotlinx.serialization.Serializable

/**
 * The verification code entered for an order review, such as an eBucks OTP.
 */
@Serializable
data class ReviewVerificationDTO(
    val code: String
)
