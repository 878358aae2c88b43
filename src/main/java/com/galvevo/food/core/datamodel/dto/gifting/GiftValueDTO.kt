package com.galvevo.food.core.datamodel.dto.gifting

import com.google.gson.annotations.SerializedName as c

/**
 * Both values default to 0, so a missing field reads as zero.
 */
class GiftValueDTO {
    @c("gift_value")
    val giftValue: Int = 0
    @c("purchase_value")
    val purchaseValue: Int = 0
}
