/*
 * Carries a single cart type string with no default, so callers must always supply it.
 */
package com.galvevo.food.core.datamodel.dto.cart

class CartTypeDTO(
     val type: String,
)
