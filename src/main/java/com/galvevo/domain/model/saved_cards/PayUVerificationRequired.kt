package com.galvevo.domain.model.saved_cards

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Pairs a redirect URL with its id; both are required non-null strings.
 */
@Serializable
data class PayUVerificationRequired(
    @c("redirect_url") val redirectURL: String,
    @c("id") val id: String
)
