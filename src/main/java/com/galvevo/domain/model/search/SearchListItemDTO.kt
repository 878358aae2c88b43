package com.galvevo.domain.model.search

import com.galvevo.domain.model.search.enums.SearchViewType

/**
 * Pairs untyped tile data with the SearchViewType that toSearchListItems matched for it.
 */
data class SearchListItemDTO(
    val data: Any?,
    val type: SearchViewType,
)
