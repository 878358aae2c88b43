/*
 * Wraps the catalogue_keys JSON array as a list of strings.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName

data class CatalogueKeysDTO(
    @SerializedName("catalogue_keys") val catalogueKeys: ArrayList<String>,
)
