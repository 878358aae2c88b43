package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.google.gson.annotations.SerializedName as c

enum class VerticalEnum(val value: String) {
    @c("none") NONE("none"),
    @c("restaurant") RESTAURANT("restaurant"),
    /**
     * The constant is SHOP, but its annotation and value are both "store".
     */
    @c("store") SHOP("store")
}
