package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import p4.c

/**
 * Items default to an empty list, so they are never null when omitted.
 */
@Serializable
data class GroceryOrderHistoryDTO(
    @c("items") val items: List<GroceryOrderDTO> = emptyList(),
)
