/*
 * Body payload made of styled header values, bullet strings and an optional button; missing keys
 * default to empty lists or null.
 */
package com.galvevo.domain.model.restaurant_cart

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class CalmeZoBodyDTO(
    @field:SerializedName("header_values") val headerValues: List<CalmeZoStylizedTextDTO> = emptyList(),
    val bullets: List<String> = emptyList(),
    val button: CalmeZoButtonDTO? = null
)
