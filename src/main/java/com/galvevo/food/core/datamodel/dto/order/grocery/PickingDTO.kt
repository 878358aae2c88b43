/*
 * Picking progress for a grocery order as Gson maps it, with actual and promised times held in
 * separate nullable TimestampsDTO objects.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class PickingDTO(
    @SerializedName("status") val status: String,
    @SerializedName("picking_time") val pickingTime: Int,
    @SerializedName("picking_eta") val pickingETA: String,
    @SerializedName("actual_timestamps") val actualTimestamps: TimestampsDTO?,
    @SerializedName("promised_timestamps") val promisedTimestamps: TimestampsDTO?
)
