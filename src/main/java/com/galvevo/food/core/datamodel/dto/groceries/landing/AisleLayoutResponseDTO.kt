package com.galvevo.food.core.datamodel.dto.groceries.landing

import com.galvevo.domain.model.common.ImageDTO
import com.google.gson.annotations.SerializedName as c

/**
 * This is DTO for response from aisle Endpoint
 */
data class AisleLayoutResponseDTO(
    @c("layout")
    val layout: ArrayList<GroceriesLayoutDTO>,
    @c("hero_image")
    val heroImage: ImageDTO?,
    @c("id")
    val id: Int?,
    @c("title")
    val title: String?,
    var endpoint: String? = null
)
