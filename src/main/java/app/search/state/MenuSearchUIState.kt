/*
 * Holds an immutable snapshot of a menu item search screen: query, hint, loading flag, found
 * items, error state, vertical and the optional restaurant or shop and menu being searched.
 */
package app.search.state

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import app.model2.SearchCategory
import app.search2.ItemSearchDto

data class MenuSearchUIState(
    val isLoading: Boolean = false,
    val shownKeyboardOnStart: Boolean = true,
    val query: String = "",
    val hint: String = "",
    val items: List<ItemSearchDto> = emptyList(),
    val errorState: ItemSearchErrorState = ItemSearchErrorState.NoneState,
    val vertical: SearchCategory = SearchCategory.RESTAURANT,
    val restaurantOrShop: RestaurantDTO? = null,
    val menu: MenuDTO? = null,
)
