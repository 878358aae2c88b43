/*
 * Maps two lists of product string keys from the JSON, one of products to add and one of products
 * to remove.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName

data class SavedItemsUpdateResponseDTO(
    @SerializedName("products_to_add")
    var productsToAdd: List<String>,
    @SerializedName("products_to_remove")
    var productsToRemove: List<String>

)
