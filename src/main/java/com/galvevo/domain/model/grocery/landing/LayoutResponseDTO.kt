package com.galvevo.domain.model.grocery.landing

import kotlinx.serialization.Serializable
import p4.c

/**
 *
 * data class for holding the `layout` and `promotion_banner` from response
 */
@Serializable
data class LayoutResponseDTO(
    @c("layout") val groceriesLayout: ArrayList<GroceriesLayoutDTO>,
    @c("promotion_banner") val promotionBanner: GroceriesLayoutDTO
)
