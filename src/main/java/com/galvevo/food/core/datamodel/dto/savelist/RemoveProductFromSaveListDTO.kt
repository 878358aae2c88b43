package com.galvevo.food.core.datamodel.dto.savelist

import p4.c

/**
 * Products to remove, as strings; nothing here rejects an empty list.
 */
data class RemoveProductFromSaveListDTO (
    @c("products_to_remove")
    val productsToRemove: List<String>
)
