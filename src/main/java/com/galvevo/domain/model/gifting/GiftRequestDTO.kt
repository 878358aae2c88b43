/*
 * Carries just a recipient name, which Gson reads and writes under the recipient_name key.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GiftRequestDTO(
    @SerializedName("recipient_name")
    var recipientName: String? = null,
)
