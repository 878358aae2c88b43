package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Start, end and validity times stay as unparsed strings. Only the two timestamp blocks may be
 * null; every other field must be supplied.
 */
@Serializable
data class PickingDTO(
    @c("status")
    val status: String,

    @c("picking_time")
    val pickingTime: Double,

    @c("picking_start_time")
    val pickingStartTime: String,

    @c("picking_end_time")
    val pickingEndTime: String,

    @c("picking_slot_code")
    val pickingSlotCode: String,

    @c("reservation_reference_number")
    val reservationReferenceNumber: String,

    @c("reservation_valid_until")
    val reservationValidUntil: String,

    @c("actual_timestamps")
    val actualTimestamps: TimestampsDTO?,

    @c("promised_timestamps")
    val promisedTimestamps: TimestampsDTO?

)
