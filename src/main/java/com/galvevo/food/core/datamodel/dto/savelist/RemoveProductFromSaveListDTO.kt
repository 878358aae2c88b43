package com.galvevo.food.core.datamodel.dto.savelist

import com.google.gson.annotations.SerializedName as c

/**
 * Products to remove, as strings; nothing here rejects an empty list.
 */
data class RemoveProductFromSaveListDTO (
    @c("products_to_remove")
    val productsToRemove: List<String>
)
