package com.galvevo.domain.model.grocery.order

import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * No defaults, so label and quantity must both be present.
 */
@Serializable
data class BagDTO(
    @JsonKey("label") val label: String,
    @JsonKey("quantity") val quantity: Int
)
