package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName as c

/**
 * Rows nest through subLevel, which may be null; every value stays as text.
 */
data class ProductNutritionInfoDTO(
    @c("serving_size")
    val servingSize: String,
    @c("title")
    val title: String,
    @c("uom")
    val uom: String,
    @c("per_100")
    val per100: String,
    @c("per_serving")
    val perServing: String,
    @c("sub_level")
    val subLevel: ArrayList<ProductNutritionInfoDTO>?
)
