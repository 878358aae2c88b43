package com.galvevo.domain.model.grocery.product

import com.google.gson.annotations.SerializedName as c

/**
 * The key list is non-null, but it may still be empty.
 */
data class CatalogueKeysDTO(
    @c("catalogue_keys")
    val catalogueKeys: List<String>,
)
