/*
 * Holds the picking details of a grocery order as plain data: status, picking duration, start and
 * end times, slot code, the reservation's reference and expiry, and optional actual and promised
 * timestamps.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class PickingDTO(
    @SerializedName("status")
    val status: String,

    @SerializedName("picking_time")
    val pickingTime: Double,

    @SerializedName("picking_start_time")
    val pickingStartTime: String,

    @SerializedName("picking_end_time")
    val pickingEndTime: String,

    @SerializedName("picking_slot_code")
    val pickingSlotCode: String,

    @SerializedName("reservation_reference_number")
    val reservationReferenceNumber: String,

    @SerializedName("reservation_valid_until")
    val reservationValidUntil: String,

    @SerializedName("actual_timestamps")
    val actualTimestamps: TimestampsDTO?,

    @SerializedName("promised_timestamps")
    val promisedTimestamps: TimestampsDTO?

)
