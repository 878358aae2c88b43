/*
 * Wraps one page of item search results with an optional message and the total page count.
 */
package com.galvevo.domain.model.search.item

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class SearchItemResponseDTO (
    val message: String? = null,
    @SerializedName("total_pages")
    val totalPages: Int = 0,
    val results: List<SearchItemDTO>? = null
)
