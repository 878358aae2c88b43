package com.galvevo.domain.model.gifting

import com.galvevo.domain.model.ImageDetailDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Absent keys decode to empty strings or a null emoji instead of failing.
 */
@Serializable
data class GiftFeedItemDTO(
    @field:c("left_message") val leftMessage: String = "",
    @field:c("right_message") val rightMessage: String = "",
    val emoji: ImageDetailDTO? = null,
    @field:c("time_delta") val time: String = "",
)
