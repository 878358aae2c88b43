package com.galvevo.domain.model.grocery.product

import com.galvevo.domain.model.grocery.landing.GroceriesLayoutDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Layouts are nullable with no default, so callers must handle a null list.
 */
@Serializable
data class ProductsResponseDTO(
	@c("layout_items")
	val layouts : List<GroceriesLayoutDTO> ?
)
