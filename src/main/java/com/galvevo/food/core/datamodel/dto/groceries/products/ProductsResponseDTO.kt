/*
 * Wraps the layout items of a products response, reusing the landing layout type, and the list may
 * be null.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.google.gson.annotations.SerializedName

data class ProductsResponseDTO(
    @SerializedName("layout_items")
    val layouts: List<GroceriesLayoutDTO>?
)
