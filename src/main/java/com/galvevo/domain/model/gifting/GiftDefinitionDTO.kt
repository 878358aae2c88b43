/*
 * Holds one gift definition read from JSON: its name, type, animation, gift value options, a
 * default value index, a min/max value range, an order index and a mutable selected flag.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin emits a no-argument constructor and Gson leaves absent
 * keys at these defaults; the SerializedName keys apply only to Gson, while kotlinx.serialization
 * uses the property names.
 */
@Serializable
data class GiftDefinitionDTO (

    @SerializedName("_uuid")
    var uuid: String = "",

    val name: String = "",
    val type: String = "",
    var description: String = "",
    val animation: String = "",

    @SerializedName("animation_cached")
    val animationCached: String = "",

    @SerializedName("default_gift_value_index")
    val defaultGiftValueIndex: Int = 0,

    val status: String = "",
    val time: String = "",
    var selected: Boolean = false,

    @SerializedName("gift_values")
    var values: List<GiftValueDTO> = emptyList(),

    @SerializedName("min_gift_value")
    var minValue: Int = 0,

    @SerializedName("max_gift_value")
    var maxValue: Int = 0,

    @SerializedName("order_index")
    var orderIndex: Int = 0,
)
