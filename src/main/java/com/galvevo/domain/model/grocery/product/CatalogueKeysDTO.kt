/*
 * Gson-mapped holder for the string list under JSON key catalogue_keys.
 */
package com.galvevo.domain.model.grocery.product

import com.google.gson.annotations.SerializedName

data class CatalogueKeysDTO(
    @SerializedName("catalogue_keys")
    val catalogueKeys: List<String>,
)
