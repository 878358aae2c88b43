/*
 * Request body carrying the product strings to remove, serialized as "products_to_remove".
 */
package com.galvevo.food.core.datamodel.dto.savelist

import com.google.gson.annotations.SerializedName

data class RemoveProductFromSaveListDTO (
    @SerializedName("products_to_remove")
    val productsToRemove: List<String>
)
