package com.galvevo.domain.model.restaurant_landing.layout

import com.google.gson.annotations.SerializedName as c

/**
 * Every field is mutable and has a default: type NONE, empty strings, and sortKey -1.
 */
data class LayoutDTO(
    @c("type")
    var type: LayoutTypeEnum = LayoutTypeEnum.NONE,
    @c("title")
    var title: String = "",
    @c("endpoint")
    var endpoint: String = "",
    @c("sort_key")
    var sortKey: Int = -1
)
