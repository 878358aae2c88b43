package com.galvevo.food.core.datamodel.dto.order.grocery

import p4.c

/**
 * Both values are required: instructions may be empty but never null.
 */
data class DriverTipAndInstrRequestDTO(
    @c("driver_tip") var driverTip: Int,
    @c("instructions") var instructions: String
)
