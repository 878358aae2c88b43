package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.restaurant_landing.components.LayoutComponentDTO
import com.google.gson.annotations.SerializedName as c

/**
 * type is NONE when no type argument is given; payload may be null.
 */
data class TileComponentDTO(
    @c("type")
    val type: TileTypeEnum = TileTypeEnum.NONE,
    @c("payload")
    val payload: TilePayloadDTO?,
) : LayoutComponentDTO
