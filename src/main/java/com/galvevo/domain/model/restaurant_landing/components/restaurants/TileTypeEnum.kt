package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.google.gson.annotations.SerializedName as c

/**
 * Each constant's value repeats its annotation string, and the two are kept identical.
 */
enum class TileTypeEnum(val value: String) {
    @c("none") NONE("none"),
    @c("restaurant") RESTAURANT("restaurant"),
    @c("stack") STACK("stack")
}
