package com.galvevo.domain.model.order_review.ebucks.otp_creds

import kotlinx.serialization.Serializable
import s7.c_2

/**
 * Token starts null and is mutable, so it can be assigned after construction.
 */
@Serializable
data class CredentialsDTO(
    @field:c_2("session_token")
    var sessionToken: String? = null
)
