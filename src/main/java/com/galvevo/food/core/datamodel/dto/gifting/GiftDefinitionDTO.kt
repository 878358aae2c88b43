package com.galvevo.food.core.datamodel.dto.gifting

import com.google.gson.annotations.SerializedName as c

class GiftDefinitionDTO {
    val name: String = ""
    val type: String = ""
    var description: String = ""
    val animation: String = ""

    @c("animation_cached")
    val animationCached: String = ""
    val status: String = ""
    val time: String = ""

    @c("min_gift_value")
    var minValue: Int = 0

    @c("max_gift_value")
    var maxValue: Int = 0

    /**
     * Names a position in values; nothing here checks it against the list size.
     */
    @c("default_gift_value_index")
    var defaultGiftValueIndex: Int = 0
        private set

    @c("_uuid")
    var uuid: String = ""

    @c("gift_values")
    var values: List<GiftValueDTO> = emptyList()

    @c("order_index")
    var orderIndex: Int = 0
    /**
     * Carries no key annotation and starts false until set.
     */
    var selected: Boolean = false

    class GiftValueDTO {
        @c("gift_value")
        var giftValue: Int = 0
            private set
    }
}
