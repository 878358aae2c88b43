/*
 * Holds one geocoding address component: its long name, its short name and its type tags, each
 * with an empty default.
 */
package com.galvevo.domain.model.address.google

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class GeocodeAddressComponent(
    @SerializedName("long_name")
    val longName: String = "",
    @SerializedName("short_name")
    val shortName: String = "",
    @SerializedName("types")
    val types: List<String> = emptyList(),
)
