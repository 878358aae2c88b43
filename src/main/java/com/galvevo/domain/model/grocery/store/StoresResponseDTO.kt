package com.galvevo.domain.model.grocery.store

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * The stores list is nullable, so callers must handle null, not only empty.
 */
@Serializable
data class StoresResponseDTO (
    @c("data")
    val stores: List<StoreDTO>?,
)
