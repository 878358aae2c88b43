/*
 * Holds one restaurant entry as Gson reads it from JSON, with each property taken from the
 * snake_case key in its @SerializedName. Every property is nullable, and so is every element of
 * the aliases, tags and classifications lists. An absent key or a null array entry therefore
 * decodes to null rather than failing, and readers must check before use.
 */
package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.common.ImagesDTO
import com.galvevo.domain.model.restaurant.ClassificationDTO
import com.galvevo.domain.model.restaurant.RestaurantGroupDTO
import com.galvevo.domain.model.restaurant.TagDTO
import com.google.gson.annotations.SerializedName

data class RestaurantSemiStaticDTO(
    @SerializedName("images")
    val images: ImagesDTO?,
    @SerializedName("aliases")
    val aliases: List<String?>?,
    @SerializedName("restaurant_group")
    val restaurantGroup: RestaurantGroupDTO?,
    @SerializedName("address")
    val address: AddressDTO?,
    @SerializedName("main_logo")
    val mainLogo: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("tags")
    val tags: List<TagDTO?>?,
    @SerializedName("distance")
    val distance: Float?,
    @SerializedName("delivery_fee")
    val deliveryFee: Float?,
    @SerializedName("classifications")
    val classifications: List<ClassificationDTO?>?
)
