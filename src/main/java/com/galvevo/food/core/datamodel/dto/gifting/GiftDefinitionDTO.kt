/*
 * Describes one kind of gift read from JSON, with its allowed value range, selectable values and
 * ordering. The selected property has no key annotation, so Gson maps it from a selected key.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import com.google.gson.annotations.SerializedName

class GiftDefinitionDTO {
    val name: String = ""
    val type: String = ""
    var description: String = ""
    val animation: String = ""

    @SerializedName("animation_cached")
    val animationCached: String = ""
    val status: String = ""
    val time: String = ""

    @SerializedName("min_gift_value")
    var minValue: Int = 0

    @SerializedName("max_gift_value")
    var maxValue: Int = 0

    @SerializedName("default_gift_value_index")
    var defaultGiftValueIndex: Int = 0
        private set

    @SerializedName("_uuid")
    var uuid: String = ""

    @SerializedName("gift_values")
    var values: List<GiftValueDTO> = emptyList()

    @SerializedName("order_index")
    var orderIndex: Int = 0
    var selected: Boolean = false

    /**
     * Wraps each selectable amount as an object holding gift_value, to match a JSON array of
     * objects.
     */
    class GiftValueDTO {
        @SerializedName("gift_value")
        var giftValue: Int = 0
            private set
    }
}
