/*
 * Carries an optional hour, minute and second, each null when absent, for kotlinx, Gson and Java
 * serialization.
 */
package com.galvevo.domain.model.syvovex

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class TimeDTO(
    @SerializedName("hour") val hour: Int? = null,
    @SerializedName("minute") val minute: Int? = null,
    @SerializedName("second") val second: Int? = null,
) : java.io.Serializable
