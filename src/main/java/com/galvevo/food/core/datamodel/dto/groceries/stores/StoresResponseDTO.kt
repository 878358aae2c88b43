package com.galvevo.food.core.datamodel.dto.groceries.stores

import com.google.gson.annotations.SerializedName as c

/**
 * stores is nullable, so callers must treat null apart from an empty list.
 */
data class StoresResponseDTO(
    @field:c("data") val stores: List<StoreDTO>?,
)
