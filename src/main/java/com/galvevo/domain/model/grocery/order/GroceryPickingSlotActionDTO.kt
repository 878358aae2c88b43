package com.galvevo.domain.model.grocery.order

import com.google.gson.annotations.SerializedName as c

/**
 * Both title and command may be null, so callers need a fallback.
 */
data class GroceryPickingSlotActionDTO(
    @c("title") val title: String?,
    @c("command") val command: String?
)
