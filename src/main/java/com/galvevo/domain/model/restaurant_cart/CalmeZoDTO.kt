/*
 * Carries a cart display block's scenario, light and dark icon values, position, expandable flag,
 * and optional header and body sections.
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a field absent from the payload is null, or false for
 * expandable.
 */
@Serializable
data class CalmeZoDTO(
    val scenario: String? = null,
    @SerializedName("icon_light") val iconLight: String? = null,
    @SerializedName("icon_dark") val iconDark: String? = null,
    val position: String? = null,
    val expandable: Boolean = false,
    val header: CalmeZoHeaderDTO? = null,
    val body: CalmeZoBodyDTO? = null
)
