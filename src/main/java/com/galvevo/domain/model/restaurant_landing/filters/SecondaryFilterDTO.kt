/*
 * Pairs a secondary filter's name with an optional term, read from the JSON keys name and term.
 */
package com.galvevo.domain.model.restaurant_landing.filters

import com.google.gson.annotations.SerializedName

data class SecondaryFilterDTO(
    @SerializedName("name")
    val name: String,
    @SerializedName("term")
    val term: String?
)
