/*
 * Gson wrapper for the product_detail array; the list is null when the key is absent.
 */
package com.galvevo.domain.model.exposure

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GroceryProductDetailResponseDTO(
    @SerializedName("product_detail")
    val productDetail: List<GroceryProductDetailItemDTO>?,
) : Serializable
