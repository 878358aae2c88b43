package com.galvevo.domain.model.deals

import com.google.gson.annotations.SerializedName as c

/**
 * filteringType is the only var; label and sort stay fixed once built.
 */
data class DealsSelectorDTO(
    @field:c("label")
    val label: String,
    @field:c("sort")
    val sort: Int,
    @field:c("filtering_type")
    var filteringType: String,
)
