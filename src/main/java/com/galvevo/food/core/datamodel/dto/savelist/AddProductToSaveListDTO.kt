/*
 * Request body carrying the product strings to add, serialized as "products_to_add".
 */
package com.galvevo.food.core.datamodel.dto.savelist

import com.google.gson.annotations.SerializedName

data class AddProductToSaveListDTO (
    @SerializedName("products_to_add")
    val productsToAdd: List<String>
)
