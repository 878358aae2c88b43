package com.galvevo.domain.model.grocery.order

import com.google.gson.annotations.SerializedName as c

/**
 * Times stay raw strings; nothing here parses them or checks start precedes end.
 */
data class GroceryPickingSlotDTO(
    @c("picking_start_time") val pickingStartTime: String?,
    @c("picking_end_time") val pickingEndTime: String?,
    @c("delivery_start_time") val deliveryStartTime: String?,
    @c("delivery_end_time") val deliveryEndTime: String?
)
