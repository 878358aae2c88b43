/*
 * Carries one grocery search result: an optional layout and an optional product list.
 */
package com.galvevo.food.core.datamodel.dto.groceries.search

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import java.util.UUID
import com.google.gson.annotations.SerializedName

/**
 * The default id is a new random UUID, so two otherwise identical items are not equal.
 */
data class SearchItem(
    val id: String = UUID.randomUUID().toString(),
    @SerializedName("layout")
    val groceriesLayout: GroceriesLayoutDTO?,
    @SerializedName("products")
    val products: List<ProductDTO>?,
)
