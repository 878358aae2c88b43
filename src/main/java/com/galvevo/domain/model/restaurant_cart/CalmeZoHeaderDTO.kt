/*
 * Holds header and sub-header lines as lists of styled text runs, each empty by default.
 */
package com.galvevo.domain.model.restaurant_cart

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class CalmeZoHeaderDTO(
    @SerializedName("header_values")
    val headerValues: List<CalmeZoStylizedTextDTO> = emptyList(),//header_values
    @SerializedName("sub_header_values")
    val subHeader: List<CalmeZoStylizedTextDTO> = emptyList() //sub_header_values
)
