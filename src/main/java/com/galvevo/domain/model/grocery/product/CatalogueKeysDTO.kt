package com.galvevo.domain.model.grocery.product

import p4.c

/**
 * The key list is non-null, but it may still be empty.
 */
data class CatalogueKeysDTO(
    @c("catalogue_keys")
    val catalogueKeys: List<String>,
)
