package com.galvevo.domain.model.syvovex

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Dates stay unparsed strings, and the key "recurrance_rule" keeps its spelling to match incoming
 * JSON.
 */
@Serializable
data class ValidityTimespanDTO(
    @JsonKey("start") val start: TimeDTO? = null,
    @JsonKey("end") val end: TimeDTO? = null,
    @JsonKey("start_date") val startDate: String? = null,
    @JsonKey("end_date") val endDate: String? = null,
    @JsonKey("recurrance_rule") val recurranceRule: String? = null,
) : java.io.Serializable
