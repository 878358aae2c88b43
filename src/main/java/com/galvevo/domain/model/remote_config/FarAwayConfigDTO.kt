/*
 * Holds three Long thresholds decoded from JSON: a distance and an accuracy in meters, and a time
 * in seconds.
 */
package com.galvevo.domain.model.remote_config

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
internal data class FarAwayConfigDTO(
    @SerializedName("distance_meters")
    val distanceMeters: Long,
    @SerializedName("accuracy_meters")
    val accuracyMeters: Long,
    @SerializedName("time_seconds")
    val timeSeconds: Long,
)
