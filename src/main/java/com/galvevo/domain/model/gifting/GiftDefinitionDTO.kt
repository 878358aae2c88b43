package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every property has a default, so fields absent from the input become empty strings, an empty
 * list, zero or false instead of failing.
 */
@Serializable
data class GiftDefinitionDTO (

    @c("_uuid")
    var uuid: String = "",

    val name: String = "",
    val type: String = "",
    var description: String = "",
    val animation: String = "",

    @c("animation_cached")
    val animationCached: String = "",

    @c("default_gift_value_index")
    val defaultGiftValueIndex: Int = 0,

    val status: String = "",
    val time: String = "",
    var selected: Boolean = false,

    @c("gift_values")
    var values: List<GiftValueDTO> = emptyList(),

    @c("min_gift_value")
    var minValue: Int = 0,

    @c("max_gift_value")
    var maxValue: Int = 0,

    @c("order_index")
    var orderIndex: Int = 0,
)
