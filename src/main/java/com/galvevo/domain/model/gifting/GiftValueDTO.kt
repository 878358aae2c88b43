package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Both values default to 0, so absent fields decode as zero instead of failing.
 */
@Serializable
data class GiftValueDTO(
    @c("gift_value")
    val giftValue: Int = 0,
    @c("purchase_value")
    val purchaseValue: Int = 0
)
