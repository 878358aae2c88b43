/*
 * Serializable record of required and outstanding amounts plus a message, with every field
 * optional and null when absent.
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable

@Serializable
data class MinSpendDTO(
    val required: Float? = null,
    val outstanding: Float? = null,
    val message: String? = null
)
