/*
 * Carries one sub-aisle entry from a grocery landing response; under Gson the JSON key sort fills
 * sortKey.
 */
package com.galvevo.domain.model.grocery.landing

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class SubAisleDTO(
    @SerializedName("type") val type: String,
    @SerializedName("title") var title: String?,
    @SerializedName("sort") var sortKey: Int,
    @SerializedName("product_selection") val productSelection: ProductSelectionDTO?
)
