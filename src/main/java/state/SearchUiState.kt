package state

import app.model2.Vertical
import app.search2.ItemSearchDto
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import common.SearchPill

/**
 * State of the restaurant and shop search screen. mode and searchResults belong to the
 * restaurant and shop search; itemSearchMode, itemResults, page and totalPages to the item
 * (Dishes, Items) search.
 */
data class SearchUiState(
    val isLoading: Boolean = false,
    val isPageLoading: Boolean = false,
    val searchQuery: String = "",
    val mode: SearchUiMode = SearchUiMode.IdleMode,
    val searchResults: SearchResponseDTO? = null,
    val error: ErrorResponseDTO? = null,
    val pillType: SearchPill = SearchPill.Restaurant,
    val pillVisibleFlag: Boolean = false,
    val filterState: SearchFilterState = SearchFilterState(),
    val isFilterActive: Boolean = false,
    val itemSearchEnabled: Boolean = false,
    val itemSearchMode: SearchUiMode = SearchUiMode.IdleMode,
    val itemResults: List<ItemSearchDto> = emptyList(),
    val isEmpty: Boolean = false,
    val page: Int = 1,
    val totalPages: Int = 0,
    val shopIds: List<Int> = emptyList(),
    val restaurantsList: List<RestaurantDTO?> = emptyList(),
    val shopsList: List<RestaurantDTO?> = emptyList()
) {
    /** The vertical searched: the one of the current pill. */
    val vertical: Vertical
        get() = pillType.vertical

    /** True when the last item page came back empty and no item results are shown. */
    val isEmptyFlag: Boolean
        get() = isEmpty && itemResults.isEmpty()
}
