package com.galvevo.domain.model.restaurant

import com.google.gson.annotations.SerializedName as c

/**
 * Each type string equals its constant's name, so valueOf(type) returns that constant.
 */
enum class TagTypeEnum(
    val type: String
) {
    @c("NONE")
    NONE("NONE"),

    @c("CUISINE")
    CUISINE("CUISINE"),

    @c("DIETARY")
    DIETARY("DIETARY")
}
