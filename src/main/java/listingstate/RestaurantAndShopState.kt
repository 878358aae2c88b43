package listingstate

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO

/**
 * State of a restaurant and shop listing: the restaurants and shops shown, whether they are
 * loading, and how the last load went.
 */
data class RestaurantAndShopState(
    val isLoading: Boolean = false,
    val status: LoadStatus = LoadStatus.Idle,
    val restaurants: List<RestaurantLayoutDTO> = emptyList(),
    val shops: List<RestaurantLayoutDTO> = emptyList()
)
