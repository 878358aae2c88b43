package com.galvevo.domain.model.common

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Neither image has a default, so both are required and non-null.
 */
@Serializable
data class ImagesDTO(
    @c("restaurant_header")
    val restaurantHeader: ImageDTO,
    @c("restaurant_logo")
    val restaurantLogo: ImageDTO
)
