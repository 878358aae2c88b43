/*
 * Pairs a tile type with an optional payload as a layout component; type falls back to NONE when a
 * Kotlin caller omits it.
 */
package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.restaurant_landing.components.LayoutComponentDTO
import com.google.gson.annotations.SerializedName

data class TileComponentDTO(
    @SerializedName("type")
    val type: TileTypeEnum = TileTypeEnum.NONE,
    @SerializedName("payload")
    val payload: TilePayloadDTO?,
) : LayoutComponentDTO
