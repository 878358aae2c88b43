/*
 * Holds the parameters of an item search request; every field has a default, so callers set only
 * the filters they use, and paging starts at 1.
 */
package com.galvevo.domain.model.search.item

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson uses the SerializedName keys such as "text" and "long", but kotlinx serialization ignores
 * that annotation and writes the property names instead.
 */
@Serializable
data class SearchItemRequestDTO(
    val page: Int = 1,
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("text") val query: String? = null,
    val ids: List<Int> = emptyList(),
    val verticals: List<String> = emptyList(),
    @SerializedName("lat") val latitude: Double? = null,
    @SerializedName("long") val longitude: Double? = null,
)
