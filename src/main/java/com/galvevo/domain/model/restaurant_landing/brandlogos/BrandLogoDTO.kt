/*
 * Gson-mapped data for one brand logo: its title, restaurant group id, nested lists of restaurant
 * ids, and images.
 */
package com.galvevo.domain.model.restaurant_landing.brandlogos

import com.google.gson.annotations.SerializedName
import com.galvevo.domain.model.common.ImagesDTO

data class BrandLogoDTO(
    @SerializedName("title")
    val title: String,
    @SerializedName("restaurant_group_id")
    val restaurantGroupId: Int,
    @SerializedName("restaurant_ids")
    val restaurantIds: List<List<Int>>,
    @SerializedName("images")
    val images: ImagesDTO
)
