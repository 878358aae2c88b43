/*
 * Holds one gift feed line: a time text, left and right messages and an optional emoji.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import com.galvevo.food.core.datamodel.dto.ImageDetailDTO
import com.google.gson.annotations.SerializedName

class GiftFeedItemDTO {
    @SerializedName("time_delta")
    val time: String = ""

    @SerializedName("left_message")
    val leftMessage: String = ""

    @SerializedName("right_message")
    val rightMessage: String = ""
    var emoji: ImageDetailDTO? = null
        private set

    /**
     * Returns null when there is no emoji; otherwise returns baseUrl/0x32/filename.
     */
    fun getEmojiImageUrl(): String? =
        emoji?.let {
            "${it.baseUrl}/0x32/${it.filename}"
        }
}
