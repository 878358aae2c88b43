/*
 * Immutable state for a banner promo, holding an optional title, a loading flag, an error state
 * and two tile lists; both lists hold RestaurantLayoutDTO, because ShopTileUIState is only an
 * import alias for it.
 */
package app.promo.state

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO as ShopTileUIState

data class BannerPromoUIState(
    val title: String? = null,
    val isLoading: Boolean = false,
    val errorUIState: ErrorUIState = ErrorUIState.EmptyState,
    val restaurantData: List<RestaurantLayoutDTO> = emptyList(),
    val shopData: List<ShopTileUIState> = emptyList()
)
