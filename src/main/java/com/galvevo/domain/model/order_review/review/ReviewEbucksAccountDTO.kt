/*
 * Holds an account number, session token and otp; Gson maps the token to session_token.
 */
package com.galvevo.domain.model.order_review.review

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ReviewEbucksAccountDTO(
    val number: String? = null,
    @SerializedName("session_token") val sessionToken: String? = null,
    val otp: String? = null
)
