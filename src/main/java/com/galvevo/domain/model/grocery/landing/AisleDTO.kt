/*
 * Aisle entry where id and title are required and endpoint and both images may be null; Gson reads
 * JSON "icon" into image and "hero_image" into heroImage, and java.io.Serializable lets it be put
 * in a Bundle.
 */
package com.galvevo.domain.model.grocery.landing

import com.galvevo.domain.model.common.ImageDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class AisleDTO (
    @SerializedName("id")
    val id: Int,

    @SerializedName("title")
    val title: String,

    @SerializedName("endpoint")
    val endpoint: String?,

    @SerializedName("icon")
    val image: ImageDTO?,

    @SerializedName("hero_image")
    val heroImage: ImageDTO?
) : java.io.Serializable
