/*
 * Pairs an optional groceries layout with an optional product list, read from the "layout" and
 * "products" JSON keys; either may be null.
 */
package com.galvevo.domain.model.search.grocery.item

import com.galvevo.domain.model.grocery.landing.GroceriesLayoutDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GrocerySearchItem(
    @SerializedName("layout") val groceriesLayout: GroceriesLayoutDTO?,
    @SerializedName("products") val products: List<ProductDTO>?
)
