/*
 * Gift feed entry whose snake_case keys apply only when Gson reads it, while kotlinx serialization
 * uses the Kotlin property names; absent fields default to empty or null.
 */
package com.galvevo.domain.model.gifting

import com.galvevo.domain.model.ImageDetailDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GiftFeedItemDTO(
    @field:SerializedName("left_message") val leftMessage: String = "",
    @field:SerializedName("right_message") val rightMessage: String = "",
    val emoji: ImageDetailDTO? = null,
    @field:SerializedName("time_delta") val time: String = "",
)
