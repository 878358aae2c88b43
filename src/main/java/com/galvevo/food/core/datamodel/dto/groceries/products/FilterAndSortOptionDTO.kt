/*
 * Holds one filter or sort choice, made of a display title and a numeric id.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName

data class FilterAndSortOptionDTO(
    @SerializedName("title") val title: String,
    @SerializedName("id") val id: Int
)
