package com.galvevo.domain.model.grocery.landing

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 *
 * data class for holding the `layout` and `promotion_banner` from response
 */
@Serializable
data class LayoutResponseDTO(
    @SerializedName("layout") val groceriesLayout: ArrayList<GroceriesLayoutDTO>,
    @SerializedName("promotion_banner") val promotionBanner: GroceriesLayoutDTO
)
