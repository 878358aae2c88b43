/*
 * Every parameter defaults to 0L, so Kotlin emits a no-arg constructor that Gson uses: absent keys
 * stay 0L, while explicit JSON nulls become null.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class TimestampsDTO(
        @SerializedName("awaiting_driver_collection") val awaitingDriverCollection: Long? = 0L,
        @SerializedName("picking_instruction_received") val pickingInstructionReceived: Long? = 0L,
        @SerializedName("picking_in_progress") val pickingInProgress: Long? = 0L
)
