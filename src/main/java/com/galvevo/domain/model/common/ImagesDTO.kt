/*
 * Pairs a restaurant's header and logo images, read from the restaurant_header and restaurant_logo
 * keys; neither field is nullable.
 */
package com.galvevo.domain.model.common

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ImagesDTO(
    @SerializedName("restaurant_header")
    val restaurantHeader: ImageDTO,
    @SerializedName("restaurant_logo")
    val restaurantLogo: ImageDTO
)
