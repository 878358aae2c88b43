/*
 * A text run with optional colour and style, where any field may be null.
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable

@Serializable
data class CalmeZoStylizedTextDTO(
    val text: String? = null,
    val colour: String? = null,
    val style: String? = null
)
