package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName as c

/**
 * One shape serves both filterOptions and sortOptions in GroceryFiltersDetailDTO.
 */
data class FilterAndSortOptionDTO(
    @c("title") val title: String,
    @c("id") val id: Int
)
