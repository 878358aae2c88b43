package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.common.ImagesDTO
import com.galvevo.domain.model.restaurant.ClassificationDTO
import com.galvevo.domain.model.restaurant.RestaurantGroupDTO
import com.galvevo.domain.model.restaurant.TagDTO
import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable and the lists may hold null entries, so callers must handle a missing
 * list and missing items separately.
 */
data class RestaurantSemiStaticDTO(
    @c("images")
    val images: ImagesDTO?,
    @c("aliases")
    val aliases: List<String?>?,
    @c("restaurant_group")
    val restaurantGroup: RestaurantGroupDTO?,
    @c("address")
    val address: AddressDTO?,
    @c("main_logo")
    val mainLogo: String?,
    @c("name")
    val name: String?,
    @c("description")
    val description: String?,
    @c("id")
    val id: Int?,
    @c("tags")
    val tags: List<TagDTO?>?,
    @c("distance")
    val distance: Float?,
    @c("delivery_fee")
    val deliveryFee: Float?,
    @c("classifications")
    val classifications: List<ClassificationDTO?>?
)
