/*
 * Button whose text and url both default to null when missing from the serialized data.
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable

@Serializable
data class CalmeZoButtonDTO(
    val text: String? = null,
    val url: String? = null
)
