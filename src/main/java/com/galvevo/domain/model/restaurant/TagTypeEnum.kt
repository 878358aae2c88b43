package com.galvevo.domain.model.restaurant

import p4.c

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
