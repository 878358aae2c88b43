package app.search.state

import app.model2.LogoutReason as SearchCategory

/**
 * Unlike the other search states, the vertical defaults to UNKNOWN.
 */
data class SearchItemOffersUIState(
    val searchTerm: String = "",
    val vertical: SearchCategory = SearchCategory.UNKNOWN,
    val items: List<SearchItem> = emptyList(),
)
