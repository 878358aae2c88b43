/*
 * Immutable state for a tabbed deals promo, whose helper methods only read its fields and derive
 * what to display. restaurantData and shopData share the element type DealDTO, since
 * ShopTileUIState is an import alias for it.
 */
package app.promo.state

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.DealDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.DealDTO as ShopTileUIState
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

data class DealsPromoUIState(
    val isLoading: Boolean = false,
    val dietaryTagsEnabled: Boolean = false,
    val isIDsEnabled: Boolean = false,
    val title: String = "",
    val windowWidth: Int = 0,
    val currentTabIndex: Int = 0,
    val errorUIState: ErrorUIState = ErrorUIState.EmptyState,
    val dealsEmptyState: RestaurantsDTO.DealsDto.EmptyStateDto? = null,
    val restaurantData: List<DealDTO> = emptyList(),
    val shopData: List<ShopTileUIState> = emptyList(),
    val tabs: List<Pair<RestaurantDTO.SelectorDTO, List<RestaurantsDTO.RestaurantLayoutDTO>>> = emptyList(),
    val tabListStates: Map<String, Pair<Int, Int>> = emptyMap(),
) {
    /**
     * Throws IndexOutOfBoundsException when the index lies outside tabs, so callers must keep it
     * below tabs.size; for example, index 2 with two tabs fails.
     */
    fun getTab(index: Int): Pair<RestaurantDTO.SelectorDTO, List<RestaurantsDTO.RestaurantLayoutDTO>> {
        return tabs[index]
    }

    /**
     * Falls back to Pair(0, 0) when no entry is stored under this key, so a filtering type that
     * has not been seen yet starts from zeros.
     */
    fun getTabListState(dealFilteringType: String): Pair<Int, Int> {
        return tabListStates[dealFilteringType] ?: Pair(0, 0)
    }

    /**
     * Tabs stay hidden while loading, even when stale tabs are still present.
     */
    fun showTabs(): Boolean = !isLoading && tabs.isNotEmpty()

    /**
     * Unlike showTabs, this ignores isLoading, so it can be true during a load whenever tabs is
     * empty and a payload is set.
     */
    fun showDealsEmptyState(): Boolean =
        tabs.isEmpty() && dealsEmptyState != null

    // True when an error was reported and there is no data to show.
    fun showNoResults(): Boolean {
        return errorUIState !is ErrorUIState.EmptyState &&
                restaurantData.isEmpty() &&
                shopData.isEmpty()
    }
}
