/*
 * Holds a product's detail payload as Gson maps it: a catalogue key, info and ingredient tiles,
 * and nutrition rows, each list kept in JSON order.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName

data class ProductInfoResponseDTO(
    @SerializedName("catalogue_key")
    val catalogueKey: String,
    @SerializedName("info")
    val info: ArrayList<ProductDetailTileDTO>,
    @SerializedName("ingredients")
    val ingredients: ArrayList<ProductDetailTileDTO>,
    @SerializedName("nutrition")
    val nutrition: ArrayList<ProductNutritionInfoDTO>
)
