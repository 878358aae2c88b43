package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName as c

/**
 * Info and ingredients share one tile type; nutrition has its own rows.
 */
data class ProductInfoResponseDTO(
    @c("catalogue_key")
    val catalogueKey: String,
    @c("info")
    val info: ArrayList<ProductDetailTileDTO>,
    @c("ingredients")
    val ingredients: ArrayList<ProductDetailTileDTO>,
    @c("nutrition")
    val nutrition: ArrayList<ProductNutritionInfoDTO>
)
