/*
 * Lists tile kinds; @SerializedName maps each JSON string to a constant, and value repeats that
 * string.
 */
package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.google.gson.annotations.SerializedName

enum class TileTypeEnum(val value: String) {
    @SerializedName("none") NONE("none"),
    @SerializedName("restaurant") RESTAURANT("restaurant"),
    @SerializedName("stack") STACK("stack")
}
