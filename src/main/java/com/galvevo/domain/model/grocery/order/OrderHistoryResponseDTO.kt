/*
 * Wraps an order-history JSON response whose "items" key holds the GroceryOrderDTO list.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class OrderHistoryResponseDTO(
    @SerializedName("items") val items: List<GroceryOrderDTO>,
)
