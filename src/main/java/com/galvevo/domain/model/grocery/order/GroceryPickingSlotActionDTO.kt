/*
 * Pairs a picking-slot action's title with its command string, both nullable.
 */
package com.galvevo.domain.model.grocery.order

import com.google.gson.annotations.SerializedName

data class GroceryPickingSlotActionDTO(
    @SerializedName("title") val title: String?,
    @SerializedName("command") val command: String?
)
