/*
 * Holds an additional fee's optional label and description text; either may be null.
 */
package com.galvevo.domain.model.restaurant_order.fee

import kotlinx.serialization.Serializable

@Serializable
data class AdditionalFeeDisplayDTO(
    val label: String? = null,
    val description: String? = null
)
