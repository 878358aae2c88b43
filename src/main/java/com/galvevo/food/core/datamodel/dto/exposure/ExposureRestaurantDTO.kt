/*
 * Holds one restaurant parsed by Gson, mapping snake_case JSON keys such as menu_id to Kotlin
 * properties and reusing the nested tag, address, image and statistics types from RestaurantDTO.
 */
package com.galvevo.food.core.datamodel.dto.exposure

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Java serialization needs every nested RestaurantDTO type to be Serializable as well.
 */
data class ExposureRestaurantDTO(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("tags")
    val tags: List<RestaurantDTO.TagDTO>,
    @SerializedName("menu_id")
    val menuId: Int,
    @SerializedName("vertical")
    val vertical: String,
    @SerializedName("address")
    val address: RestaurantDTO.AddressDTO,
    @SerializedName("images")
    val images: RestaurantDTO.ImagesDTO,
    @SerializedName("statistics")
    val statistics: RestaurantDTO.StatisticsDTO
) : Serializable
