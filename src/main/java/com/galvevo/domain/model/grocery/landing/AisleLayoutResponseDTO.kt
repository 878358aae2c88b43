/*
 * Holds a decoded response whose "layout" field is a list of SubAisleDTO entries.
 */
package com.galvevo.domain.model.grocery.landing

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization ignores Gson's SerializedName, but the property name already matches
 * "layout".
 */
@Serializable
data class AisleLayoutResponseDTO(
    @SerializedName("layout")
    val layout: List<SubAisleDTO>
)
