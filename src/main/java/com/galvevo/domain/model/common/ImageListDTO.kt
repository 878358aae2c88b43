/*
 * Mutable serializable pair of restaurant logo and header image details, each defaulting to a new
 * ImageDetailDTO when not passed in.
 */
package com.galvevo.domain.model.common

import com.galvevo.domain.model.ImageDetailDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable data class ImageListDTO(
    @SerializedName("restaurant_logo") var logo: ImageDetailDTO = ImageDetailDTO(),
    @SerializedName("restaurant_header") var header: ImageDetailDTO = ImageDetailDTO()
)
