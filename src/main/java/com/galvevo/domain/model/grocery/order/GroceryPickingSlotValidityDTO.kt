/*
 * Carries a picking-slot validity result that Gson maps from snake_case JSON keys: a required
 * validity flag, optional texts, two optional actions and an optional new slot.
 */
package com.galvevo.domain.model.grocery.order

import com.google.gson.annotations.SerializedName

data class GroceryPickingSlotValidityDTO(
    @SerializedName("is_valid") val isValid: Boolean,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("primary_action") val primaryAction: GroceryPickingSlotActionDTO?,
    @SerializedName("secondary_action") val secondaryAction: GroceryPickingSlotActionDTO?,
    @SerializedName("new_slot") val newSlot: GroceryPickingSlotDTO?
)
