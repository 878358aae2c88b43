/*
 * Carries a title, subtitle, sharing message, animation string and optional icon, readable through
 * kotlinx serialization or Gson.
 */
package com.galvevo.domain.model.gifting

import com.galvevo.domain.model.ImageDetailDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Each property has a default, so the class can be built with no arguments; Gson maps
 * sharingMessage to "sharing_message".
 */
@Serializable
data class GiftSenderMessageDTO(
    val title: String = "",
    val subtitle: String = "",
    @field:SerializedName("sharing_message")
    val sharingMessage: String = "",
    val animation: String = "",
    val icon: ImageDetailDTO? = null,
) : java.io.Serializable
