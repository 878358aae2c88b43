package com.galvevo.domain.model.exposure

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.common.ImagesDTO
import com.galvevo.domain.model.restaurant.StatisticsDTO
import com.galvevo.domain.model.restaurant.TagDTO

import com.google.gson.annotations.SerializedName as c

/**
 * Unlike the other exposure DTOs this is not Serializable, and every property is non-null with no
 * default, so all must be supplied.
 */
data class ExposureRestaurantDTO(
    @field:c("id")
    val id: Int,
    @field:c("name")
    val name: String,
    @field:c("description")
    val description: String,
    @field:c("tags")
    val tags: List<TagDTO>,
    @field:c("menu_id")
    val menuId: Int,
    @field:c("address")
    val address: AddressDTO,
    @field:c("images")
    val images: ImagesDTO,
    @field:c("statistics")
    val statistics: StatisticsDTO
)
