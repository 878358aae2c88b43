/*
 * Serializable pairing of optional OTP credentials with an OTP string that defaults to empty.
 */
package com.galvevo.domain.model.order_review.ebucks

import kotlinx.serialization.Serializable

@Serializable
data class ValidateEbucksOtpDTO(
    val credentials: EbucksOTPCredentialsDTO? = null,
    val otp: String = ""
)
