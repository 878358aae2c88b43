/*
 * Carries the suggestion query plus id and vertical filters; Gson names the query field "text",
 * while kotlinx.serialization keeps "query".
 */
package com.galvevo.domain.model.search.search_suggestions

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class SearchSuggestionsRequest(
    @SerializedName("text") val query: String? = null,
    val ids: List<Int> = listOf(),
    val verticals: List<String> = listOf()
)
