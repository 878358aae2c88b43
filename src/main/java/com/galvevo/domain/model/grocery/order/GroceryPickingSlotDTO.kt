/*
 * Holds a slot's picking and delivery windows as four nullable, unparsed strings, each read by
 * Gson from its snake_case key.
 */
package com.galvevo.domain.model.grocery.order

import com.google.gson.annotations.SerializedName

data class GroceryPickingSlotDTO(
    @SerializedName("picking_start_time") val pickingStartTime: String?,
    @SerializedName("picking_end_time") val pickingEndTime: String?,
    @SerializedName("delivery_start_time") val deliveryStartTime: String?,
    @SerializedName("delivery_end_time") val deliveryEndTime: String?
)
