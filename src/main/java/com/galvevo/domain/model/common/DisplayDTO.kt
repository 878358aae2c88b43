/*
 * Holds display content: a title, extra text, a link with its label and a main image, each
 * nullable.
 */
package com.galvevo.domain.model.common

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Gson reads the snake_case keys named in SerializedName, e.g. additional_data into
 * additionalData; every field defaults to null.
 */
@Serializable
data class DisplayDTO(
    @SerializedName("title") val title: String? = null,
    @SerializedName("additional_data") val additionalData: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("url_title") val urlTitle: String? = null,
    @SerializedName("main_image") val mainImage: ImageDTO? = null
)
