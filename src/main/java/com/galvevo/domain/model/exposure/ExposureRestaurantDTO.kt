/*
 * Maps restaurant JSON keys to non-null properties through Gson's SerializedName on the backing
 * fields. Gson fills fields reflectively, so a key missing from the JSON can leave a property null
 * despite its non-null Kotlin type.
 */
package com.galvevo.domain.model.exposure

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.common.ImagesDTO
import com.galvevo.domain.model.restaurant.StatisticsDTO
import com.galvevo.domain.model.restaurant.TagDTO

import com.google.gson.annotations.SerializedName

data class ExposureRestaurantDTO(
    @field:SerializedName("id")
    val id: Int,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("description")
    val description: String,
    @field:SerializedName("tags")
    val tags: List<TagDTO>,
    @field:SerializedName("menu_id")
    val menuId: Int,
    @field:SerializedName("address")
    val address: AddressDTO,
    @field:SerializedName("images")
    val images: ImagesDTO,
    @field:SerializedName("statistics")
    val statistics: StatisticsDTO
)
