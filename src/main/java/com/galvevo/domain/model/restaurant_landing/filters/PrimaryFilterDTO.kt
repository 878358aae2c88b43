/*
 * Holds one primary filter mapped from JSON by its Gson keys; term is the only nullable field, and
 * position and type stay mutable after parsing.
 */
package com.galvevo.domain.model.restaurant_landing.filters

import com.galvevo.domain.model.common.ImageDTO
import com.google.gson.annotations.SerializedName

/**
 * The -1 position applies only when built in Kotlin without that argument.
 */
data class PrimaryFilterDTO(
    @SerializedName("name")
    val name: String,
    @SerializedName("term")
    val term: String?,
    @SerializedName("main_image_url")
    val mainImageURL: String,
    @SerializedName("background_color")
    val backgroundColour: String,
    @SerializedName("main_image")
    val mainImage: ImageDTO,
    @SerializedName("position")
    var position: Int = -1,
    @SerializedName("type")
    var type: String
)
