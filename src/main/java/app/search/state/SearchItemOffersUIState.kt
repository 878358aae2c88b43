/*
 * Holds an item offers search term, vertical and results; vertical defaults to UNKNOWN.
 */
package app.search.state

import app.model2.SearchCategory
import app.search2.ItemSearchDto

data class SearchItemOffersUIState(
    val searchTerm: String = "",
    val vertical: SearchCategory = SearchCategory.UNKNOWN,
    val items: List<ItemSearchDto> = emptyList(),
)
