/*
 * Gson wrapper that maps the JSON key layout onto the groceriesLayout list.
 */
package com.galvevo.food.core.datamodel.dto.groceries.landing

import com.google.gson.annotations.SerializedName

data class LayoutResponseDTO(
    @SerializedName("layout") val groceriesLayout: ArrayList<GroceriesLayoutDTO>,
)
