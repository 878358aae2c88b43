/*
 * Deal selector option whose fields Gson fills from JSON keys.
 */
package com.galvevo.domain.model.deals

import com.google.gson.annotations.SerializedName

data class DealsSelectorDTO(
    @field:SerializedName("label")
    val label: String,
    @field:SerializedName("sort")
    val sort: Int,
    @field:SerializedName("filtering_type")
    var filteringType: String,
)
