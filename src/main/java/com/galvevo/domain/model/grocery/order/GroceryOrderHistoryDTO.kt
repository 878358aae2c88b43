/*
 * Wraps order history as a list of grocery orders under the items key.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GroceryOrderHistoryDTO(
    @SerializedName("items") val items: List<GroceryOrderDTO> = emptyList(),
)
