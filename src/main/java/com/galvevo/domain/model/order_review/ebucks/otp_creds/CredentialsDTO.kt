/*
 * Carries an optional session token; Gson names it session_token, kotlinx serialization
 * sessionToken.
 */
package com.galvevo.domain.model.order_review.ebucks.otp_creds

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class CredentialsDTO(
    @field:SerializedName("session_token")
    var sessionToken: String? = null
)
