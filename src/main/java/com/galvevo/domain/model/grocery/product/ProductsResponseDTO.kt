/*
 * Wraps a products response as one nullable list of grocery layouts, which Gson reads from the
 * "layout_items" key.
 */
package com.galvevo.domain.model.grocery.product

import com.galvevo.domain.model.grocery.landing.GroceriesLayoutDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ProductsResponseDTO(
	@SerializedName("layout_items")
	val layouts : List<GroceriesLayoutDTO> ?
)
