package com.galvevo.food.core.datamodel.dto.cart.restaurant

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * media defaults to a CrossSellMediaDTO with null baseUrl and filename, not to null.
 */
data class CrossSellItemDTO(
    @c("description") val description: String,
    @c("id") val id: Int,
    @c("media") var media: CrossSellMediaDTO? = CrossSellMediaDTO(null, null),
    @c("name") val name: String,
    @c("orderindex") val orderIndex: Int,
    @c("variants") val variants: ArrayList<CrossSellVariantsDTO> = ArrayList()
) : Serializable
