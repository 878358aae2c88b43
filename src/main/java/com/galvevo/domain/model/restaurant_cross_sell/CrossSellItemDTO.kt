/*
 * Holds one cross-sell item mapped from JSON keys by Gson annotations, with a display order from
 * orderindex and purchasable options in its variants list.
 */
package com.galvevo.domain.model.restaurant_cross_sell

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Media stays mutable and nullable, so callers may replace or clear it after parsing.
 */
data class CrossSellItemDTO(
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("media")
    var media: CrossSellMediaDTO? = CrossSellMediaDTO(),
    @SerializedName("name")
    val name: String,
    @SerializedName("orderindex")
    val orderIndex: Int,
    @SerializedName("variants")
    val variants: ArrayList<CrossSellVariantsDTO> = arrayListOf()
) : Serializable
