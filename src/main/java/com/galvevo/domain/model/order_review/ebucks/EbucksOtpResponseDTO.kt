package com.galvevo.domain.model.order_review.ebucks

/**
 * Response of an eBucks OTP request.
 */
data class EbucksOtpResponseDTO(
    /** Where the OTP was sent. */
    val destination: String = "",
)
