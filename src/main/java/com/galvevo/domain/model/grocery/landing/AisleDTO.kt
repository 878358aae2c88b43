package com.galvevo.domain.model.grocery.landing

import com.galvevo.domain.model.common.ImageDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Only id and title are required; endpoint and both images may be null.
 */
@Serializable
data class AisleDTO (
    @c("id")
    val id: Int,

    @c("title")
    val title: String,

    @c("endpoint")
    val endpoint: String?,

    @c("icon")
    val image: ImageDTO?,

    @c("hero_image")
    val heroImage: ImageDTO?
) : java.io.Serializable
