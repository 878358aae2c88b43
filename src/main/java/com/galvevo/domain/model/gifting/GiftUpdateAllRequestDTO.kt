/*
 * Carries a verification token with a list of gift updates, both optional and null by default.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GiftUpdateAllRequestDTO(
    @SerializedName("verification_token")
    var otp: String? = null,
    var gifts: List<GiftUpdateRequestDTO>? = null
)
