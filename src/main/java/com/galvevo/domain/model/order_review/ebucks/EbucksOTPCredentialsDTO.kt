/*
 * Holds an optional session token; Gson maps it to "session_token", while kotlinx serialization
 * keys it by the property name.
 */
package com.galvevo.domain.model.order_review.ebucks

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class EbucksOTPCredentialsDTO(
    @SerializedName("session_token") val sessionToken: String? = null,
)
