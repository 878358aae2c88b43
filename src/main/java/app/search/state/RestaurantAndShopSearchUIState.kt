/*
 * Holds an immutable snapshot of the restaurant and shop search screen; its getters derive flags
 * and lists anew on each read.
 */
package app.search.state

import androidx.annotation.StringRes
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.domain.model.search.SearchListItemDTO
import com.galvevo.domain.model.search.toSearchListItems
import app.model2.SearchCategory
import com.galvevo.food.R

data class RestaurantAndShopSearchUIState(
    val shownKeyboardOnStart: Boolean = true,
    val isLoading: Boolean = false,
    val fromDeepLink: Boolean = false,
    val hasSearchSuggestions: Boolean = false,
    val searchQuery: String = "",
    val textQuery: String = "",
    // String resource id
    @StringRes val hint: Int = R.string.string_22c,
    val filterUIState: SearchFilter = SearchFilter.RestaurantFilter,
    val errorUIState: ItemSearchErrorState = ItemSearchErrorState.NoneState,
    val searchResults: SearchResponseDTO? = null,
    val shops: List<SearchShopItem> = emptyList(),
    val restaurants: List<SearchRestaurantItem> = emptyList()
) {

    /**
     * Only NoSearchTermState counts as a search error; other error states give false.
     */
    val isSearchError: Boolean
        get() = errorUIState is ItemSearchErrorState.NoSearchTermState

    val vertical: SearchCategory
        get() = filterUIState.vertical

    /**
     * A null response or null item list becomes an empty list before conversion.
     */
    val searchListItems: List<SearchListItemDTO>
        get() = searchResults?.items.orEmpty().toSearchListItems

    /**
     * Needs a non-NoneState error and no load running; the empty state needs NoneState, so the two
     * never show together.
     */
    val isResultsVisible: Boolean
        get() = errorUIState !is ItemSearchErrorState.NoneState && !isLoading
    val isEmptyStateVisible: Boolean
        get() = errorUIState is ItemSearchErrorState.NoneState && !isLoading
}
