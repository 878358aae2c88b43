/*
 * Request body for setting one gift's status by id, with an optional one-time code; Gson reads and
 * writes otp under the key "verification_token".
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GiftUpdateRequestDTO(
    var id: Int = 0,
    var status: String? = null,
    @SerializedName("verification_token")
    var otp: String? = null
)
