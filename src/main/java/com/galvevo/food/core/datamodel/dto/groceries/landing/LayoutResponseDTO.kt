package com.galvevo.food.core.datamodel.dto.groceries.landing

import com.google.gson.annotations.SerializedName as c

/**
 * The list is an ArrayList, so holders can add or remove entries in place.
 */
data class LayoutResponseDTO(
    @c("layout") val groceriesLayout: ArrayList<GroceriesLayoutDTO>,
)
