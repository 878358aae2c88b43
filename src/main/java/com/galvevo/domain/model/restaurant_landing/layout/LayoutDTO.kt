/*
 * Models one landing section's kind, heading, endpoint and sort position. Every parameter has a
 * default, so Kotlin emits a no-argument constructor and Gson keeps these defaults for absent
 * keys.
 */
package com.galvevo.domain.model.restaurant_landing.layout

import com.google.gson.annotations.SerializedName

data class LayoutDTO(
    @SerializedName("type")
    var type: LayoutTypeEnum = LayoutTypeEnum.NONE,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("endpoint")
    var endpoint: String = "",
    @SerializedName("sort_key")
    var sortKey: Int = -1
)
