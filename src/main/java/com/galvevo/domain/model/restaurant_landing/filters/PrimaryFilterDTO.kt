package com.galvevo.domain.model.restaurant_landing.filters

import com.galvevo.domain.model.common.ImageDTO
import com.google.gson.annotations.SerializedName as c

/**
 * term is the only nullable field; position becomes -1 when the constructor omits it.
 */
data class PrimaryFilterDTO(
    @c("name")
    val name: String,
    @c("term")
    val term: String?,
    @c("main_image_url")
    val mainImageURL: String,
    @c("background_color")
    val backgroundColour: String,
    @c("main_image")
    val mainImage: ImageDTO,
    @c("position")
    var position: Int = -1,
    @c("type")
    var type: String
)
