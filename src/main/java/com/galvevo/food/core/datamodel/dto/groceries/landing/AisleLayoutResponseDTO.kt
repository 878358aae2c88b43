package com.galvevo.food.core.datamodel.dto.groceries.landing

import com.galvevo.domain.model.common.ImageDTO
import com.google.gson.annotations.SerializedName

/**
 * This is DTO for response from aisle Endpoint
 */
data class AisleLayoutResponseDTO(
    @SerializedName("layout")
    val layout: ArrayList<GroceriesLayoutDTO>,
    @SerializedName("hero_image")
    val heroImage: ImageDTO?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
    var endpoint: String? = null
)
