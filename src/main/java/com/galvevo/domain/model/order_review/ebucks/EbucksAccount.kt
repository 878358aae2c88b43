/*
 * Holds an account number, session token and one-time password; each defaults to null, so any may
 * be absent.
 */
package com.galvevo.domain.model.order_review.ebucks

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class EbucksAccount(
    val number: String? = null,
    @SerializedName("session_token")
    val sessionToken: String? = null,
    val otp: String? = null
)
