package uistate

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO

/**
 * A restaurant-and-shop group: the restaurants and shops fetched for its ids, whether a fetch is
 * running, and how the last one ended.
 */
data class RestaurantAndShopUiState(
    val isLoading: Boolean = false,
    val restaurants: List<RestaurantLayoutDTO> = emptyList(),
    val shops: List<RestaurantLayoutDTO> = emptyList(),
    val status: RestaurantAndShopStatus = RestaurantAndShopStatus.Idle,
)
