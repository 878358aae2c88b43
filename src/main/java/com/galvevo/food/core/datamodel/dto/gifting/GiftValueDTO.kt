/*
 * Gson model pairing a gift value with its purchase value, both integers that default to zero.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import com.google.gson.annotations.SerializedName

class GiftValueDTO {
    @SerializedName("gift_value")
    val giftValue: Int = 0
    @SerializedName("purchase_value")
    val purchaseValue: Int = 0
}
