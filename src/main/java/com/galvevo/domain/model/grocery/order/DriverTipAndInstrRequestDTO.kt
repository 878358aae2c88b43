/*
 * Holds a driver tip and instructions text for a request.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The tip defaults to 0 and the instructions to empty text.
 */
@Serializable
data class DriverTipAndInstrRequestDTO(
    @field:SerializedName("driver_tip")
    var driverTip: Int = 0,
    @field:SerializedName("instructions")
    var instructions: String = ""
)
