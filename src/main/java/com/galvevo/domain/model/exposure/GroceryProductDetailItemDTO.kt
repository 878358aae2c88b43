/*
 * Gson model of one product detail entry: catalogue key, store code, product code and stock flag.
 */
package com.galvevo.domain.model.exposure

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable because Gson sets any key missing from the JSON to null.
 */
data class GroceryProductDetailItemDTO(
    @SerializedName("catalogue_key")
    val catalogueKey: String?,
    @SerializedName("store_code")
    val storeCode: String?,
    @SerializedName("product_code")
    val productCode: String?,
    @SerializedName("in_stock")
    val inStock: Boolean?,
) : Serializable
