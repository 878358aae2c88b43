package com.galvevo.food.core.datamodel.dto.exposure

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Implements Serializable, so every nested RestaurantDTO type it holds must also be serializable
 * for Java serialization to succeed.
 */
data class ExposureRestaurantDTO(
    @c("id")
    val id: Int,
    @c("name")
    val name: String,
    @c("description")
    val description: String,
    @c("tags")
    val tags: List<RestaurantDTO.TagDTO>,
    @c("menu_id")
    val menuId: Int,
    @c("vertical")
    val vertical: String,
    @c("address")
    val address: RestaurantDTO.AddressDTO,
    @c("images")
    val images: RestaurantDTO.ImagesDTO,
    @c("statistics")
    val statistics: RestaurantDTO.StatisticsDTO
) : Serializable
