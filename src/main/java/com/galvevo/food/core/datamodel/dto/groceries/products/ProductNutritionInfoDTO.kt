/*
 * Describes one nutrition row as Gson maps it, keeping every value as the raw string from the
 * JSON.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName

/**
 * Rows nest through subLevel, so a row can hold child rows of the same type, and a leaf row may
 * carry null there.
 */
data class ProductNutritionInfoDTO(
    @SerializedName("serving_size")
    val servingSize: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("uom")
    val uom: String,
    @SerializedName("per_100")
    val per100: String,
    @SerializedName("per_serving")
    val perServing: String,
    @SerializedName("sub_level")
    val subLevel: ArrayList<ProductNutritionInfoDTO>?
)
