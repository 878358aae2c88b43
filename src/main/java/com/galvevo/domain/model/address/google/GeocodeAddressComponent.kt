package com.galvevo.domain.model.address.google

import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * Missing JSON keys decode to these empty defaults instead of failing.
 */
@Serializable
data class GeocodeAddressComponent(
    @JsonKey("long_name")
    val longName: String = "",
    @JsonKey("short_name")
    val shortName: String = "",
    @JsonKey("types")
    val types: List<String> = emptyList(),
)
