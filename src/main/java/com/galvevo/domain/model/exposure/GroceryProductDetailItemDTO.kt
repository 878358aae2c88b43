package com.galvevo.domain.model.exposure

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable, including inStock, so readers must treat null as "not given".
 */
data class GroceryProductDetailItemDTO(
    @c("catalogue_key")
    val catalogueKey: String?,
    @c("store_code")
    val storeCode: String?,
    @c("product_code")
    val productCode: String?,
    @c("in_stock")
    val inStock: Boolean?,
) : Serializable
