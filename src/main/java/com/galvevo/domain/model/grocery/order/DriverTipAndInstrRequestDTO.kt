package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Defaults give a zero tip and empty instructions when none are supplied.
 */
@Serializable
data class DriverTipAndInstrRequestDTO(
    @field:c("driver_tip")
    var driverTip: Int = 0,
    @field:c("instructions")
    var instructions: String = ""
)
