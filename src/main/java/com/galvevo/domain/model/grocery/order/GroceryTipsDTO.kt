package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * default becomes 0 when omitted but can still be explicitly null.
 */
@Serializable
data class GroceryTipsDTO(
    @c("tips") val tips: ArrayList<Int>,
    @c("default") val default: Int? = 0,
    @c("extra_tips") val extraTips: ArrayList<Int>?,
    @c("total_label") val totalLabel: String,
)
