/*
 * Serializes a driver tip and instruction text under "driver_tip" and "instructions". Both values
 * are required.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class DriverTipAndInstrRequestDTO(
    @SerializedName("driver_tip") var driverTip: Int,
    @SerializedName("instructions") var instructions: String
)
