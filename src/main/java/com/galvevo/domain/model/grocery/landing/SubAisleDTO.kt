package com.galvevo.domain.model.grocery.landing

import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * Title and product selection may be null; title and sortKey stay mutable.
 */
@Serializable
data class SubAisleDTO(
    @JsonKey("type") val type: String,
    @JsonKey("title") var title: String?,
    @JsonKey("sort") var sortKey: Int,
    @JsonKey("product_selection") val productSelection: ProductSelectionDTO?
)
