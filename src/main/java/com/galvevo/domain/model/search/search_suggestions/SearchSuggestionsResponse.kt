/*
 * Holds an optional message and suggestion strings, which the extension property maps into a
 * search tile payload.
 */
package com.galvevo.domain.model.search.search_suggestions

import kotlinx.serialization.Serializable

@Serializable
data class SearchSuggestionsResponse(
    val message: String? = null,
    val suggestions: List<String>? = null,

    ) {
}
