package com.galvevo.food.core.datamodel.dto.groceries.stores

import p4.c

/**
 * stores is nullable, so callers must treat null apart from an empty list.
 */
data class StoresResponseDTO(
    @field:c("data") val stores: List<StoreDTO>?,
)
