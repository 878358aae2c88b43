package com.galvevo.domain.model.restaurant

import com.galvevo.domain.model.common.ImageDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * All four fields are required, since none is nullable or has a default.
 */
@Serializable
data class IndicatorDTO(
    @c("title") val title: String,
    @c("main_image_url") val mainImageURL: String,
    @c("background_color") val backgroundColor: String,
    @c("main_image") val mainImage: ImageDTO
)
