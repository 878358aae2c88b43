package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName as c

/**
 * Status, time and ETA are non-null; both timestamp sets may be absent.
 */
data class PickingDTO(
    @c("status") val status: String,
    @c("picking_time") val pickingTime: Int,
    @c("picking_eta") val pickingETA: String,
    @c("actual_timestamps") val actualTimestamps: TimestampsDTO?,
    @c("promised_timestamps") val promisedTimestamps: TimestampsDTO?
)
