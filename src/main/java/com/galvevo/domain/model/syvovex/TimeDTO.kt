package com.galvevo.domain.model.syvovex

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Each part defaults to null, so absent JSON keys still decode.
 */
@Serializable
data class TimeDTO(
    @JsonKey("hour") val hour: Int? = null,
    @JsonKey("minute") val minute: Int? = null,
    @JsonKey("second") val second: Int? = null,
) : java.io.Serializable
