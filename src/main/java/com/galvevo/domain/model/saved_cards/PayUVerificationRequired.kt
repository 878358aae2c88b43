/*
 * Carries a verification redirect URL and id, which Gson reads from the keys redirect_url and id.
 */
package com.galvevo.domain.model.saved_cards

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class PayUVerificationRequired(
    @SerializedName("redirect_url") val redirectURL: String,
    @SerializedName("id") val id: String
)
