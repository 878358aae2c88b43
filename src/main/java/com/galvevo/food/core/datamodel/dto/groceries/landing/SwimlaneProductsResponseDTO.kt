/*
 * Carries a type label, a ProductDTO list and an all string, with no serialized-name overrides.
 */
package com.galvevo.food.core.datamodel.dto.groceries.landing

import com.galvevo.domain.model.grocery.product.ProductDTO

data class SwimlaneProductsResponseDTO(
    val type: String,
    val products: List<ProductDTO>,
    val all: String
)
