package com.galvevo.domain.model.grocery.landing

import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * With no default value, decoding fails if "layout" is missing; empty lists decode.
 */
@Serializable
data class AisleLayoutResponseDTO(
    @JsonKey("layout")
    val layout: List<SubAisleDTO>
)
