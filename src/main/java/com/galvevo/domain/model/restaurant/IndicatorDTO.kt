/*
 * Holds one restaurant indicator: a title, a background colour string and its image given both as
 * a URL string and as an ImageDTO.
 */
package com.galvevo.domain.model.restaurant

import com.galvevo.domain.model.common.ImageDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class IndicatorDTO(
    @SerializedName("title") val title: String,
    @SerializedName("main_image_url") val mainImageURL: String,
    @SerializedName("background_color") val backgroundColor: String,
    @SerializedName("main_image") val mainImage: ImageDTO
)
