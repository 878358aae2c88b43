/*
 * Wraps a nullable store list, which Gson reads from the JSON key "data".
 */
package com.galvevo.domain.model.grocery.store

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class StoresResponseDTO (
    @SerializedName("data")
    val stores: List<StoreDTO>?,
)
