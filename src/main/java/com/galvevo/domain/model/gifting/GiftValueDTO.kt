/*
 * Holds a gift amount and its purchase amount, both zero when absent.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GiftValueDTO(
    @SerializedName("gift_value")
    val giftValue: Int = 0,
    @SerializedName("purchase_value")
    val purchaseValue: Int = 0
)
