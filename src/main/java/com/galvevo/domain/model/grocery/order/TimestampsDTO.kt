/*
 * Holds three optional Long timestamps for order stages, which Gson maps to and from snake_case
 * keys.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to 0 when left out of a constructor call, but an explicit null is still
 * accepted.
 */
@Serializable
data class TimestampsDTO(
    @SerializedName("awaiting_driver_collection")
    val awaitingDriverCollection: Long? = 0,

    @SerializedName("picking_instruction_received")
    val pickingInstructionReceived: Long? = 0,

    @SerializedName("picking_in_progress")
    val pickingInProgress: Long? = 0
)
