/*
 * Holds tip choices read from JSON: required integer tip options, an optional default preset to 0,
 * optional extra integers and a required total label.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GroceryTipsDTO(
    @SerializedName("tips") val tips: ArrayList<Int>,
    @SerializedName("default") val default: Int? = 0,
    @SerializedName("extra_tips") val extraTips: ArrayList<Int>?,
    @SerializedName("total_label") val totalLabel: String,
)
