/*
 * Holds only a fee's label and description, with no type or amount; both default to empty.
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable

@Serializable
data class AdditionalFeeDisplayDTO(
    val label: String = "",
    val description: String = "",
)
