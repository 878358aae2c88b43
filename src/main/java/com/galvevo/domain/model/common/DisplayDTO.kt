package com.galvevo.domain.model.common

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field defaults to null, so absent keys still deserialize.
 */
@Serializable
data class DisplayDTO(
    @c("title") val title: String? = null,
    @c("additional_data") val additionalData: String? = null,
    @c("url") val url: String? = null,
    @c("url_title") val urlTitle: String? = null,
    @c("main_image") val mainImage: ImageDTO? = null
)
