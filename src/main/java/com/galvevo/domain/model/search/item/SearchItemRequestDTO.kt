package com.galvevo.domain.model.search.item

import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a request can set any subset; paging starts at 1.
 */
@Serializable
data class SearchItemRequestDTO(
    val page: Int = 1,
    @JsonKey("user_id") val userId: Int? = null,
    @JsonKey("text") val query: String? = null,
    val ids: List<Int> = emptyList(),
    val verticals: List<String> = emptyList(),
    @JsonKey("lat") val latitude: Double? = null,
    @JsonKey("long") val longitude: Double? = null,
)
