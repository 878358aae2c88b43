package com.galvevo.domain.model.order_review.ebucks.otp_creds

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Token starts null and is mutable, so it can be assigned after construction.
 */
@Serializable
data class CredentialsDTO(
    @field:c_2("session_token")
    var sessionToken: String? = null
)
