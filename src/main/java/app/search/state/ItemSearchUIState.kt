/*
 * Holds one snapshot of the item search screen: loading flags, paging counters and the result
 * lists. Paging decisions and the list for the current vertical are derived from these fields.
 */
package app.search.state

import app.model2.SearchCategory
import com.galvevo.domain.model.ErrorResponseDTO
import app.search2.ItemSearchDto
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO

data class ItemSearchUIState(
    val isLoading: Boolean = false,
    val isPageLoading: Boolean = false,
    val searchQuery: String = "",
    val itemSearchList: List<ItemSearchDto> = emptyList(),
    val itemSearchPageErrorResponse: ErrorResponseDTO? = null,
    val itemSearchErrorUIState: ItemSearchErrorState = ItemSearchErrorState.NoneState,
    val vertical: SearchCategory = SearchCategory.RESTAURANT,
    val endOfPageReached: Boolean = false,
    val initialFirstVisibleItemIndex: Int = 0,
    val firstVisibleItemScrollOffset: Int = 0,
    val page: Int = 1,
    val totalPages: Int = 0,
    val shops: List<RestaurantDTO?> = emptyList(),
    val restaurants: List<RestaurantDTO?> = emptyList()
) {
    /**
     * With the defaults of page 1 and totalPages 0 this is false, so paging is not blocked before
     * totalPages is set.
     */
    private val isLastPage: Boolean
        get() = page == totalPages

    /**
     * Any vertical other than RESTAURANT or SHOPS gives an empty list.
     */
    val listForVertical: List<RestaurantDTO?> get() {
        return when(vertical) {
            SearchCategory.RESTAURANT -> restaurants
            SearchCategory.SHOPS -> shops
            else -> emptyList()
        }
    }

    /**
     * With 10 items, index 9 qualifies; an empty list makes the bound -1, so any index passes the
     * first check.
     */
    fun shouldLoadNextPage(index: Int): Boolean {
        return index >= itemSearchList.size - 1 && !isLastPage && !endOfPageReached && !this.isLoading
    }

}
