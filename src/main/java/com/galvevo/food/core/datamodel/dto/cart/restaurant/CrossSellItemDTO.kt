/*
 * Holds one cross-sell item read from JSON through the @SerializedName keys, and is Serializable
 * so it can be passed whole along with its media and variants.
 */
package com.galvevo.food.core.datamodel.dto.cart.restaurant

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin without them, media starts as an empty CrossSellMediaDTO and variants as an
 * empty list.
 */
data class CrossSellItemDTO(
    @SerializedName("description") val description: String,
    @SerializedName("id") val id: Int,
    @SerializedName("media") var media: CrossSellMediaDTO? = CrossSellMediaDTO(null, null),
    @SerializedName("name") val name: String,
    @SerializedName("orderindex") val orderIndex: Int,
    @SerializedName("variants") val variants: ArrayList<CrossSellVariantsDTO> = ArrayList()
) : Serializable
