package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName as c

/**
 * Here the key list is non-null, unlike the optional list in ProductSelectionDTO.
 */
data class CatalogueKeysDTO(
    @c("catalogue_keys") val catalogueKeys: ArrayList<String>,
)
