package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName as c

/**
 * Each timestamp defaults to 0L rather than null, yet still accepts null.
 */
data class TimestampsDTO(
        @c("awaiting_driver_collection") val awaitingDriverCollection: Long? = 0L,
        @c("picking_instruction_received") val pickingInstructionReceived: Long? = 0L,
        @c("picking_in_progress") val pickingInProgress: Long? = 0L
)
