package com.galvevo.domain.model.grocery.order

import com.google.gson.annotations.SerializedName as c

/**
 * Only isValid must be present; title, subtitle, both actions and newSlot may each be null.
 */
data class GroceryPickingSlotValidityDTO(
    @c("is_valid") val isValid: Boolean,
    @c("title") val title: String?,
    @c("subtitle") val subtitle: String?,
    @c("primary_action") val primaryAction: GroceryPickingSlotActionDTO?,
    @c("secondary_action") val secondaryAction: GroceryPickingSlotActionDTO?,
    @c("new_slot") val newSlot: GroceryPickingSlotDTO?
)
