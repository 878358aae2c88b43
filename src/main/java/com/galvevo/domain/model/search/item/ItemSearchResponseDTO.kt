/*
 * Holds one page of item search results; absent fields default to null or zero total pages.
 */
package com.galvevo.domain.model.search.item

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ItemSearchResponseDTO(
    val message: String? = null,
    @SerializedName("total_pages") val totalPages: Int = 0,
    val results: List<ItemSearchDTO>? = null,
)
