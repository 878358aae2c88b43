package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName as c

/**
 * Both values are required: instructions may be empty but never null.
 */
data class DriverTipAndInstrRequestDTO(
    @c("driver_tip") var driverTip: Int,
    @c("instructions") var instructions: String
)
