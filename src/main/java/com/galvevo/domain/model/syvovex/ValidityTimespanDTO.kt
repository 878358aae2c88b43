/*
 * Pairs start and end TimeDTO values with date and rule strings, all nullable.
 */
package com.galvevo.domain.model.syvovex

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the snake_case keys; kotlinx.serialization ignores SerializedName and uses names like
 * startDate.
 */
@Serializable
data class ValidityTimespanDTO(
    @SerializedName("start") val start: TimeDTO? = null,
    @SerializedName("end") val end: TimeDTO? = null,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("recurrance_rule") val recurranceRule: String? = null,
) : java.io.Serializable
