/*
 * Lists verticals; JSON "store" maps to SHOP, so value, not the constant name, matches the wire
 * string.
 */
package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.google.gson.annotations.SerializedName

enum class VerticalEnum(val value: String) {
    @SerializedName("none") NONE("none"),
    @SerializedName("restaurant") RESTAURANT("restaurant"),
    @SerializedName("store") SHOP("store")
}
