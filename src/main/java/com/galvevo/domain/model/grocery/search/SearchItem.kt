/*
 * Pairs an optional layout with an optional product, each defaulting to null; only the product can
 * be reassigned after construction.
 */
package com.galvevo.domain.model.grocery.search

import com.galvevo.domain.model.grocery.landing.GroceriesLayoutDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * kotlinx serialization ignores SerializedName, so it uses the property names as keys.
 */
@Serializable
data class SearchItem(
    @SerializedName("layout")
    val groceriesLayout: GroceriesLayoutDTO? = null,
    @SerializedName("product")
    var product: ProductDTO? = null
)
