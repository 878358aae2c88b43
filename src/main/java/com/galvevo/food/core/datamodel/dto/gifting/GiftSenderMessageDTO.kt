/*
 * Serializable Gson model for a gift sender's message: an optional icon plus title, subtitle,
 * sharing text and animation strings that default to empty.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import com.galvevo.food.core.datamodel.dto.ImageDetailDTO
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GiftSenderMessageDTO : Serializable {
    val icon: ImageDetailDTO? = null
    val title: String = ""
    val subtitle: String = ""
    @SerializedName("sharing_message")
    val sharingMessage: String = ""
    val animation: String = ""
}
