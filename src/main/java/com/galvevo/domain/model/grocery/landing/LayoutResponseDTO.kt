package com.galvevo.domain.model.grocery.landing

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 *
 * data class for holding the `layout` and `promotion_banner` from response
 */
@Serializable
data class LayoutResponseDTO(
    @c("layout") val groceriesLayout: ArrayList<GroceriesLayoutDTO>,
    @c("promotion_banner") val promotionBanner: GroceriesLayoutDTO
)
